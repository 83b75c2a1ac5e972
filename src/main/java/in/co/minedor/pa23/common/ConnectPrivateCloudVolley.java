/*
 * Queues the same ajaxCall POST as ConnectPrivateCloudBasic through Volley instead of blocking the
 * caller. Callers add params with addReqParams, then processCloudInteraction merges the defaults
 * and hands a ServerRequest to the app's request queue, with results arriving through the given
 * listeners.
 */
package in.co.minedor.pa23.common;

import in.co.minedor.pa23.activity.R;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import in.co.minedor.pa23.co.NetworkActivity;
import in.co.minedor.pa23.co.NetworkResult;

import java.util.HashMap;
import java.util.Map;

public class ConnectPrivateCloudVolley {

	private static final String TAG = ConnectPrivateCloudVolley.class.getSimpleName();
	private final Map<String,String> params = new HashMap<String,String>();
	private final NetworkResult networkResult;
	private final NetworkActivity networkActivity;

	public ConnectPrivateCloudVolley(NetworkActivity networkActivity) {
		this.networkActivity = networkActivity;
		this.networkResult = new NetworkResult(networkActivity.mobRole);
	}

	/**
	 * The tag goes with the request to addToRequestQueue; the params map and networkResult are
	 * passed to ServerRequest as they are, so add every parameter before calling.
	 */
	public void processCloudInteraction(String tag, Response.ErrorListener errorListener,
			Response.Listener<NetworkResult> responseListener) {
		Utilities.putDefaultReqParameters(params, networkActivity.mobRole);
		ServerRequest serverRequest = new ServerRequest(Method.POST, AppController.getInstance().getString(R.string.server_address) + "/app/mobile/ajaxCall",
				params, networkResult, responseListener, errorListener);
		AppController.getInstance().addToRequestQueue(serverRequest, tag);
	}

	public void addReqParams(String paramName, String paramValue) {
		params.put(paramName, paramValue);
	}
}
