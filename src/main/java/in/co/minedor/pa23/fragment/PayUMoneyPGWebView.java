/*
 * Opens a payment gateway page in an embedded WebView for a payment and turns the page's result
 * into an order status update. initializeUIValues reads the PayUMoneyCO and PaymentGatewayCO
 * arguments, builds a URL-encoded form with a SHA-512 hash through getPostString, and POSTs it to
 * the server's /payu/_payment path. The success and failure return URLs both point to the server's
 * response handler, which reports back through the "PayUMoney" JavaScript interface. That callback
 * is posted to mHandler and handled by handleResponse, while encoding or hashing failures go to
 * handleLocalError instead. Only the SHOPPING_ORDER pay type changes an order; both handlers
 * ignore other pay types.
 */
package in.co.minedor.pa23.fragment;

import in.co.minedor.pa23.common.AppController;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Order;
import in.co.minedor.pa23.co.PayUMoneyCO;
import in.co.minedor.pa23.co.PaymentGatewayCO;
import in.co.minedor.pa23.common.AppException;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.constants.IErrorCodes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayUMoneyPGWebView extends AbstractFragment {

	private String TAG = PayUMoneyPGWebView.class.getSimpleName();

	private PayUMoneyCO payUMoneyCO;
	private PaymentGatewayCO paymentGatewayCO;
	private ProgressDialog progressDialog;
	/**
	 * Static and shared by every instance; it produces one name=value pair from two strings that
	 * are already encoded.
	 */
	private static final MessageFormat reqParamMF = new MessageFormat("{0}={1}");
	/**
	 * Computed once at class load from the server_address string. It serves as both the success
	 * and the failure return URL, and as the prefix the JavaScript callback checks.
	 */
	private static final String RESPONSE_HANDLER_URL = AppController.getInstance().getString(R.string.server_address) + "/pg/responseHandler";

	private WebView browserWV;
	/**
	 * Filled by getPostString and read by getHttpParameters, so the form must be built in that
	 * order.
	 */
	private Map<String, String> params;
	/**
	 * Created when the fragment is constructed, bound to that thread's Looper; callbacks from the
	 * web page are posted here.
	 */
	private Handler mHandler = new Handler();

	public PayUMoneyPGWebView() {
	}

	@Override
	protected int getViewResource() {
		return R.layout.f_launch_payment_gateway_wv;
	}

	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult data) {
	}

	@Override
	protected void initializeUIValues(View view) {
		payUMoneyCO = getArguments().getParcelable("OBJECT");
		paymentGatewayCO = getArguments().getParcelable("OBJECT2");
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getResources().getString(R.string.default_progress_dialog_message));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Null formats hide the percent and number text, which an indeterminate spinner does not
		// use.
		progressDialog.setProgressPercentFormat(null);
		progressDialog.setProgressNumberFormat(null);
		progressDialog.setIcon(R.drawable.ic_action_light_email);
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		browserWV = (WebView) view.findViewById(R.id.lpgwv_wv_browser);

		params = new HashMap<String, String>();

		// JavaScript must be enabled for the page to call the PayUMoney interface registered
		// below.
		browserWV.getSettings().setJavaScriptEnabled(true);
		browserWV.getSettings().setDomStorageEnabled(true);
		browserWV.getSettings().setLoadWithOverviewMode(true);
		browserWV.getSettings().setUseWideViewPort(true);
		browserWV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		browserWV.getSettings().setSupportMultipleWindows(true);
		browserWV.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Exposes success() to page scripts as window.PayUMoney.success.
		browserWV.addJavascriptInterface(new PayUJavaScriptInterface(getActivity()), "PayUMoney");

		try {
			// load payment url
			browserWV.postUrl(AppController.getInstance().getString(R.string.server_address) + "/payu/_payment", getPostString().getBytes("UTF-8"));
			browserWV.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// The spinner shows for each page load and is dismissed when that page
					// finishes.
					progressDialog.show();
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					progressDialog.dismiss();
				}

				public void onReceivedSslError(WebView view) {
					progressDialog.dismiss();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Keeps every navigated link inside this WebView; returning true tells WebView
					// that the load was handled here.
					view.loadUrl(url); // launching the URL
					return true;
				}
			});

		} catch (UnsupportedEncodingException e) {
			// Both failures end in handleLocalError, which marks a shopping order as failed.
			handleLocalError(AppUtilities.getMessage(R.string.general_exception_with_error_code,
					new Object[] { IErrorCodes.UnsupportedEncodingException_PAYUMONEY_2 }));
		} catch (AppException e) {
			handleLocalError(AppUtilities.getMessage(R.string.general_exception_with_error_code,
					new Object[] { e.getMessage() }));
		}
	}

	/**
	 * Hashes key, txnid, amount, productInfo, firstname and email, followed by eleven '|'
	 * separators that leave ten empty fields, then the salt. For example, key K, txnid T1 and
	 * amount 10.00 give "K|T1|10.00|info|name|email|||||||||||salt". Phone and service_provider
	 * are sent but not hashed.
	 */
	private String getPostString() throws AppException {
		String hash = null;
		String key = paymentGatewayCO.key;
		String salt = paymentGatewayCO.salt;
		String txnid = payUMoneyCO.txnId;
		String amount = payUMoneyCO.amount;
		String firstname = payUMoneyCO.firstName;
		String email = payUMoneyCO.email;
		String phone = payUMoneyCO.phone;
		String productInfo = payUMoneyCO.productInfo;

		StringBuilder checkSumStr = new StringBuilder();
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("SHA-512");
			checkSumStr.append(key).append("|").append(txnid).append("|").append(amount).append("|").append(productInfo)
					.append("|").append(firstname).append("|").append(email).append("|").append("|").append("|")
					.append("|").append("|").append("|").append("|").append("|").append("|").append("|").append("|")
					.append(salt);
			digest.update(checkSumStr.toString().getBytes());
			// SHA-512 yields 64 bytes, which bytesToHexString turns into 128 lowercase hex
			// characters.
			hash = bytesToHexString(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new AppException(IErrorCodes.NO_SUCH_ALGORITHM_PAYUMONEY);
		}

		params.put("key", key);
		params.put("txnid", txnid);
		params.put("amount", amount);
		params.put("productinfo", productInfo);
		params.put("firstname", firstname);
		params.put("email", email);
		params.put("phone", phone);
		// Success and failure both return to the same handler page, which reports the outcome
		// through the JavaScript interface.
		params.put("surl", RESPONSE_HANDLER_URL);
		params.put("furl", RESPONSE_HANDLER_URL);
		params.put("hash", hash);
		params.put("service_provider", payUMoneyCO.serviceProvider);

		return getHttpParameters();
	}

	private JSONObject getProductInfo() {
		JSONObject jObj = null;
		try {
			jObj = new JSONObject();
			JSONObject paymentParts1 = new JSONObject();
			paymentParts1.put("name", "TapFood");
			paymentParts1.put("description", "Lunchcombo");
			paymentParts1.put("value", "500");
			paymentParts1.put("isRequired", "true");
			paymentParts1.put("settlementEvent", "EmailConfirmation");
			JSONArray paymentParts = new JSONArray();
			paymentParts.put(paymentParts1);

			JSONObject paymentIdentifiers1 = new JSONObject();
			paymentIdentifiers1.put("field", "CompletionDate");
			paymentIdentifiers1.put("value", "31/10/2012");

			JSONArray paymentIdentifiers = new JSONArray();
			paymentIdentifiers.put(paymentIdentifiers1);

			jObj.put("paymentParts", paymentParts);
			jObj.put("paymentIdentifiers", paymentIdentifiers);

		} catch (JSONException e) {
			e.printStackTrace();
			jObj = null;
		}
		return jObj;
	}

	@Override
	protected void onViewClick(View view) {

	}

	/**
	 * Masks with 0xFF so negative bytes print as two digits: byte -1 becomes 255, "ff", while byte
	 * 10 gives "a", which is padded to "0a".
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	private String getHttpParameters() throws AppException {
		Object paramArguments[];
		StringBuilder paramSB = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			try {
				paramArguments = new Object[] { URLEncoder.encode(param.getKey(), "UTF-8"),
						URLEncoder.encode(param.getValue(), "UTF-8") };
			} catch (UnsupportedEncodingException e) {
				throw new AppException(IErrorCodes.UnsupportedEncodingException_PAYUMONEY);
			}
			// The first pair gets no leading '&'.
			if (paramSB.length() == 0) {
				paramSB.append(reqParamMF.format(paramArguments));
			} else {
				paramSB.append("&").append(reqParamMF.format(paramArguments));
			}
		}
		return paramSB.toString();
	}

	/**
	 * For a shopping order, shows the message, sets both status and payStatus to "F", saves, and
	 * replaces the screen with ViewOrderDetail; the bundle passes the message, the order code and
	 * a true CODE2 flag.
	 */
	private void handleLocalError(String errorMsg) {
		switch (payUMoneyCO.payType) {
		case "SHOPPING_ORDER":
			showUserMessage(errorMsg);
			Order order = Order.getOrderCO(payUMoneyCO.payObjectCode);
			order.status = "F";
			order.payStatus = "F";
			order.saveInDB();
			Bundle bundle = new Bundle();
			bundle.putString("USER_MESSAGE", errorMsg);
			bundle.putString("CODE", order.code);
			bundle.putBoolean("CODE2", Boolean.TRUE);
			clearAndLoadFragment(new ViewOrderDetail(), ViewOrderDetail.class.getName(), bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * objectCode is not read here; the order comes from payUMoneyCO.payObjectCode.
	 */
	private void handleResponse(String responseType, String objectCode, String msg) {
		switch (payUMoneyCO.payType) {
		case "SHOPPING_ORDER":
			Bundle bundle = new Bundle();
			Order order = Order.getOrderCO(payUMoneyCO.payObjectCode);
			// "S" sets only payStatus to "C" and leaves status unchanged; any other response type
			// shows msg and sets both fields to "F".
			if ("S".equals(responseType)) {
				order.payStatus = "C";
				order.saveInDB();
				bundle.putString("USER_MESSAGE", getResources().getString(R.string.order_placed_successfully));
			} else {
				showUserMessage(msg);
				order.status = "F";
				order.payStatus = "F";
				order.saveInDB();
				bundle.putString("USER_MESSAGE", msg);
			}
			bundle.putString("CODE", order.code);
			bundle.putBoolean("CODE2", Boolean.TRUE);
			clearAndLoadFragment(new ViewOrderDetail(), ViewOrderDetail.class.getName(), bundle);
			break;
		default:
			break;
		}
	}

	/* An instance of this class will be registered as a JavaScript interface */
	public class PayUJavaScriptInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		PayUJavaScriptInterface(Context c) {
			mContext = c;
		}

		/** Called from the web page with the payment result */
		@JavascriptInterface
		public void success(final String responseType, final String objectCode, final String msg) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					String pageUrl = browserWV.getUrl();
					// Acts only when the page shown is under the response handler URL, so calls
					// made from other pages loaded in this WebView are not acted on.
					if (pageUrl == null || !pageUrl.startsWith(RESPONSE_HANDLER_URL)) {
						return;
					}
					mHandler = null;
					handleResponse(responseType, objectCode, msg);
				}
			});
		}
	}

}
