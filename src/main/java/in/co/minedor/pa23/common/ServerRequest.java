/*
 * Sends one request through Volley with form parameters and turns the JSON reply into the
 * NetworkResult object given to the constructor. parseNetworkResponse decodes the body, stores the
 * parsed JSON on that object and passes it to Utilities.processCloudResult. Only a response type
 * of "SUCCESS" becomes a success, which Volley hands to deliverResponse and so to the listener;
 * the other outcomes handled here go to the error listener.
 */
package in.co.minedor.pa23.common;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.constants.IErrorCodes;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ServerRequest extends Request<NetworkResult> {

    private Response.Listener<NetworkResult> listener;

    private Map<String,String> params;

    /**
     * The caller's own instance is filled in and later delivered, so the caller's reference sees
     * the parsed data.
     */
    private final NetworkResult networkResult;

    private static final Gson gson = new Gson();

    public ServerRequest(int method, String url, Map<String,String> params, NetworkResult networkResult,
                         Response.Listener<NetworkResult> responseListener, Response.ErrorListener errorListener)  {
        super(method, url, errorListener);

        listener = responseListener;
        this.params = params;
        this.networkResult = networkResult;

        // 9000 ms timeout, zero retries and backoff multiplier 1.0, so a request that times out
        // fails at once instead of being resent.
        setRetryPolicy(new DefaultRetryPolicy(9000, 0, 1.0f));
    }


    @Override
    protected Map<String,String> getParams() throws AuthFailureError {
        return params;
    }

    // For json based requests
    @Override
    protected Response<NetworkResult> parseNetworkResponse(NetworkResponse response) {
        Response<NetworkResult> parsedNetworkResult;
        try {
            // When Content-Type names no charset, Volley's parseCharset falls back to ISO-8859-1.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // Parsing into Object.class gives Gson's generic tree of maps, lists, strings,
            // booleans and Double numbers rather than a typed object.
            networkResult.setResponseData(gson.fromJson(jsonString, Object.class));

            Utilities.processCloudResult(networkResult);

            // Calling equals on the literal sends a null response type down the error path instead
            // of throwing.
            if ("SUCCESS".equals(networkResult.getResponseType())) {
                parsedNetworkResult = Response.success(networkResult, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                parsedNetworkResult = Response.error(new VolleyError(networkResult.getResponseMessage(), new AppException(IErrorCodes.ERROR_FROM_SERVER)));
            }
        } catch (UnsupportedEncodingException e) {
            parsedNetworkResult = Response.error(new ParseError(e));
        } catch (AppException ae) {
            parsedNetworkResult = Response.error(new VolleyError(ae.getDetailedUserMessage()));
        }

        return parsedNetworkResult;
    }

    @Override
    protected void deliverResponse(NetworkResult response) {
        listener.onResponse(response);
    }

    @Override
    public Priority getPriority() {
        // IMMEDIATE is Volley's highest priority, so queued requests of this class are taken ahead
        // of lower-priority ones.
        return Priority.IMMEDIATE;
    }

}
