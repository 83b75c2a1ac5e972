/*
 * Sends requests from the app to its server over HttpURLConnection and records the outcome in a
 * NetworkResult. Callers fill params through addReqParams and then call one process method.
 * processCloudInteraction posts the map form-encoded to ajaxCall and parses the JSON reply.
 * processMultipartCloudInteraction uploads the Bitmap held in extraParam along with the params.
 * processCloudFileDownloadInteraction saves FILE_DOWNLOAD_PATH to FILE_STORAGE_DESTINATION_PATH.
 * Network and HTTP failures become AppException codes, which these process methods turn into an
 * ERROR response type and message instead of throwing; getRemoteImageSynchronously is static and
 * stands alone.
 */
package in.co.minedor.pa23.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.ErrorCO;
import in.co.minedor.pa23.co.NetworkActivity;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.constants.IErrorCodes;
import in.co.minedor.pa23.constants.ISysCodes;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class ConnectPrivateCloudBasic {

	/**
	 * Joins one already URL-encoded name and value as name=value; it is static, so every instance
	 * shares it.
	 */
	private static final MessageFormat reqParamMF = new MessageFormat("{0}={1}");
	private static final String TAG = ConnectPrivateCloudBasic.class.getSimpleName();
	/**
	 * Request parameters collected by addReqParams; being a HashMap, a repeated name keeps only
	 * its last value, and the order sent on the wire is not the insertion order.
	 */
	public final Map<String,String> params = new HashMap<String,String>();
	/**
	 * Created once per instance and filled by whichever process method runs; read it afterwards
	 * through getNetworkResult.
	 */
	private final NetworkResult networkResult;
	private final NetworkActivity networkActivity;
	/**
	 * MIME-type substrings that mark a download as text; any other or unknown type is fetched as
	 * raw bytes.
	 */
	private static final String[] characterContentTypeArray = {"text"};
	/**
	 * Holds the Bitmap that uploadImageToServer casts and uploads; set it with setExtraParam
	 * before calling processMultipartCloudInteraction.
	 */
	private Object extraParam;

	public ConnectPrivateCloudBasic(NetworkActivity networkActivity) {
		this.networkActivity = networkActivity;
		// The result is tagged with the activity's mobRole, the same role later passed to
		// putDefaultReqParameters.
		this.networkResult = new NetworkResult(networkActivity.mobRole);
	}

	public ConnectPrivateCloudBasic() {
		networkActivity = null;
		// Leaves networkActivity null, so this instance suits only the download path and the
		// static image method, which never read it.
		this.networkResult = new NetworkResult("");
	}

	/**
	 * A later call with the same name overwrites the earlier value.
	 */
	public void addReqParams(String paramName, String paramValue) {
		params.put(paramName, paramValue);
	}

	/**
	 * Runs the full request cycle; failures end up in networkResult rather than being thrown,
	 * except unchecked exceptions, which are logged and rethrown.
	 */
	public void processCloudInteraction() {

		try {
			// The check runs on the caller's parameters before the defaults are merged in, and a
			// failure skips the request entirely.
			checkOrgParam();
			Utilities.putDefaultReqParameters(params, networkActivity.mobRole);
			interactWithCloud();
			Utilities.processCloudResult(networkResult);
			// Reached only when the request and the result processing both succeeded.
			ErrorCO.deleteAll();
		} catch (AppException e) {
			getNetworkResult().setResponseType("ERROR");
			// A cross-organization rejection gets a fixed message and is also logged with this
			// instance; other AppExceptions show their own detailed user message.
			if (IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED.equals(e.getMessage())) {
				getNetworkResult().setResponseMessage("Invalid request for the organization.");
				AppUtilities.processException(e, "processCloudInteraction", null, this);
			} else {
				getNetworkResult().setResponseMessage(e.getDetailedUserMessage());
			}
		} catch (Exception ex) {
			AppUtilities.processException(ex, "processCloudInteraction", null, this);
			// Only unchecked exceptions get here because AppException is caught above, so the
			// method needs no throws clause.
			throw ex;
		}

	}

	// Rejects requests whose organization parameter is missing or belongs to another organization
	private void checkOrgParam() throws AppException {
		boolean isParamFound = false;
		String orgID = null;

		// Walking the entries also tells an absent key from a key present with a null value, which
		// a plain get would not.
		for (Map.Entry<String, String> param : params.entrySet()) {
			if ("ORG_ID".equals(param.getKey())) {
				isParamFound = true;
				orgID = param.getValue();
				break;
			}
		}

		// With validateOrgParameter set, ORG_ID must be present and equal "23"; otherwise it may
		// be absent, but if present it must still equal "23". For example ORG_ID "7" fails in both
		// modes, while a missing ORG_ID fails only the first.
		if (networkActivity.validateOrgParameter) {
			if (!isParamFound || !"23".equals(orgID))
				throw new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED);
		} else {
			if(isParamFound && !orgID.equals("23"))
				throw new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED);
		}
	}

	/**
	 * Posts the form-encoded params to the ajaxCall endpoint and hands the reply to readResponse;
	 * both connect and read give up after 9000 ms.
	 */
	private void interactWithCloud() throws AppException {
		Utilities.logMessage(TAG, "inside interactWithCloud" + params, ISysCodes.LOG_MODE_INFO);
		HttpURLConnection httpURLConnection = null;
		try {
			// The base address comes from the server_address string resource.
			URL url = new URL(AppController.getInstance().getString(R.string.server_address) + "/app/mobile/ajaxCall");
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setConnectTimeout(9000);
			httpURLConnection.setReadTimeout(9000);
			httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream output = null;
			// The body must be fully written and the stream closed before readResponse asks for
			// the response code.
			try {
				output = httpURLConnection.getOutputStream();
				output.write(getHttpParameters().getBytes("UTF-8"));
				output.flush();
			} finally {
				if (output != null)
					output.close();
			}
			readResponse(httpURLConnection);
		} catch (MalformedURLException ex) {
			Utilities.processException(TAG, ex);
			throw new AppException(IErrorCodes.MAL_PERFORMED_URL_WHILE_HITTING_PRIVATE_CLOUD);
		} catch (IOException ex) {
			// handleIOException always throws, so control reaches the exit log only on success.
			handleIOException(ex);
		} finally {
			// disconnect runs on success and on every failure, releasing the connection.
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
		}
		Utilities.logMessage(TAG, "Exiting interactWithCloud", ISysCodes.LOG_MODE_INFO);
	}

	/**
	 * Maps an IOException to an error code and always throws. NoRouteToHostException is a subclass
	 * of SocketException, so it has to be tested first or it would be reported as a plain socket
	 * error.
	 */
	private void handleIOException(IOException ex) throws AppException {
		Utilities.processException(TAG, ex);
		if (ex instanceof NoRouteToHostException)
			throw new AppException(IErrorCodes.NO_ROUTE_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
		else if (ex instanceof SocketTimeoutException)
			throw new AppException(IErrorCodes.SOCKET_TIME_OUT_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
		else if (ex instanceof SocketException)
			throw new AppException(IErrorCodes.SOCKET_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
		else if (ex instanceof UnknownHostException)
			throw new AppException(IErrorCodes.UNKNOWN_HOST_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
		else
			throw new AppException(IErrorCodes.UNKNOWN_IO_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
	}

	/**
	 * Builds name=value pairs joined by &, with both sides URL-encoded as UTF-8; for example {a=1,
	 * b=x y} gives a=1&b=x+y, in HashMap order. An empty map gives an empty body.
	 */
	private String getHttpParameters() throws UnsupportedEncodingException {
		StringBuilder paramSB = new StringBuilder();
		Object[] paramArguments;
		for (Map.Entry<String, String> param : params.entrySet()) {
			paramArguments = new Object[] { URLEncoder.encode(param.getKey(), "UTF-8"),
					URLEncoder.encode(param.getValue(), "UTF-8") };
			// Only the first pair goes in without a leading &.
			if (paramSB.length() == 0)
				paramSB.append(reqParamMF.format(paramArguments));
			else
				paramSB.append("&").append(reqParamMF.format(paramArguments));
		}
		return paramSB.toString();
	}

	public NetworkResult getNetworkResult() {
		return networkResult;
	}

	/**
	 * Downloads the file named by the params; success is set here directly, while any AppException
	 * becomes ERROR with the general connection message wrapping its code.
	 */
	public void processCloudFileDownloadInteraction(ProgressListener progressListener) {
		try {
			getRemoteFile(progressListener);
			networkResult.setResponseType("SUCCESS");
		} catch (AppException e) {
			getNetworkResult().setResponseType("ERROR");
			getNetworkResult().setResponseMessage(
					AppUtilities.getMessage(R.string.general_connection_exception, new Object[] { e.getMessage() }));
		}
	}

	/**
	 * Chooses the copy mode by the name in FILE_DOWNLOAD_PATH: report.txt guesses text/plain,
	 * which contains "text", so it is copied as characters; photo.jpg guesses image/jpeg and an
	 * unknown extension guesses null, both copied as bytes. IOExceptions map to the same codes as
	 * handleIOException.
	 */
	private void getRemoteFile(ProgressListener progressListener) throws AppException {
		try {
			String contentType = URLConnection.guessContentTypeFromName(params.get("FILE_DOWNLOAD_PATH"));
			boolean binaryContent = true;
			for (String characterContentType : characterContentTypeArray) {
				if (contentType != null && contentType.contains(characterContentType))
					binaryContent = false;
			}
			if (binaryContent)
				getRemoteBinaryFile(progressListener);
			else
				getRemoteCharacterFile(progressListener);
		} catch (MalformedURLException ex) {
			Utilities.processException(TAG, ex);
			throw new AppException(IErrorCodes.MAL_PERFORMED_URL_WHILE_HITTING_PRIVATE_CLOUD);
		} catch (IOException ex) {
			Utilities.processException(TAG, ex);
			if (ex instanceof NoRouteToHostException)
				throw new AppException(IErrorCodes.NO_ROUTE_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
			else if (ex instanceof SocketTimeoutException)
				throw new AppException(IErrorCodes.SOCKET_TIME_OUT_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
			else if (ex instanceof SocketException)
				throw new AppException(IErrorCodes.SOCKET_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
			else if (ex instanceof UnknownHostException)
				throw new AppException(IErrorCodes.UNKNOWN_HOST_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
			else
				throw new AppException(IErrorCodes.UNKNOWN_IO_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
		}
	}

	/**
	 * Streams FILE_DOWNLOAD_PATH to FILE_STORAGE_DESTINATION_PATH in 1024-byte chunks while
	 * reporting percent progress; a non-200 status throws before any file is opened.
	 */
	public void getRemoteBinaryFile(ProgressListener progressListener) throws AppException, IOException {
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(params.get("FILE_DOWNLOAD_PATH"));
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setConnectTimeout(9000);
			httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// getContentLength returns -1 when the server sends no length, which turns progress
			// reports off below.
			int lengthOfFile = httpURLConnection.getContentLength();
			if (httpURLConnection.getResponseCode() != 200)
				throw new AppException(IErrorCodes.ERROR_HTTP_RESPONSE_WHILE_HITTING_PRIVATE_CLOUD);
			BufferedInputStream is = null;
			FileOutputStream fos = null;
			try {
				is = new BufferedInputStream(httpURLConnection.getInputStream(), 5120);
				fos = new FileOutputStream(params.get("FILE_STORAGE_DESTINATION_PATH"));
				byte[] buffer = new byte[1024];
				int total = 0;
				int count;
				while ((count = is.read(buffer)) != -1) {
					total += count;
					if (lengthOfFile > 0)
						progressListener.progress((int) ((100L * total) / lengthOfFile));
					fos.write(buffer, 0, count);
				}
			} finally {
				// Close failures are swallowed so both streams still get closed and any exception
				// from the copy loop propagates unchanged.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ex) {
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException ex) {
					}
				}
			}
		} finally {
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
		}
	}

	/**
	 * Same flow as getRemoteBinaryFile, but decodes the body as UTF-8 text and writes it back out
	 * as UTF-8.
	 */
	public void getRemoteCharacterFile(ProgressListener progressListener) throws AppException, IOException {
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(params.get("FILE_DOWNLOAD_PATH"));
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(9000);
			httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			int lengthOfFile = httpURLConnection.getContentLength();
			if (httpURLConnection.getResponseCode() != 200)
				throw new AppException(IErrorCodes.ERROR_HTTP_RESPONSE_WHILE_HITTING_PRIVATE_CLOUD);
			BufferedReader response = null;
			Writer output = null;
			try {
				response = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"), 5120);
				output = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(params.get("FILE_STORAGE_DESTINATION_PATH")), "UTF-8"));
				char[] data = new char[1024];
				long total = 0;
				int count;
				while ((count = response.read(data)) != -1) {
					total += count;
					if (lengthOfFile > 0)
						progressListener.progress((int) ((total * 100) / lengthOfFile));
					output.write(data, 0, count);
				}
				// Pushes the buffered characters into the file before the streams are closed.
				output.flush();
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException ex) {
					}
				}
				if (response != null) {
					try {
						response.close();
					} catch (IOException ex) {
					}
				}
			}
		} finally {
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
		}
	}

	/**
	 * Fetches and decodes an image on the calling thread, so Android forbids calling it from the
	 * main thread. Returns whatever BitmapFactory.decodeStream yields, which is null when the
	 * bytes are not a decodable image.
	 */
	public static Bitmap getRemoteImageSynchronously(String aURL) throws AppException {
		HttpURLConnection httpURLConnection = null;
		Bitmap bm = null;
		try {
			URL url = new URL(aURL);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(9000);
			Utilities.logMessage(TAG, "Http response code : " + httpURLConnection.getResponseCode(), ISysCodes.LOG_MODE_INFO);
			if (httpURLConnection.getResponseCode() != 200)
				throw new AppException(IErrorCodes.ERROR_HTTP_RESPONSE_WHILE_HITTING_PRIVATE_CLOUD);
			Utilities.logMessage(TAG, "Connection successful for image", ISysCodes.LOG_MODE_INFO);
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(httpURLConnection.getInputStream());
				bm = BitmapFactory.decodeStream(bis);
			} finally {
				if (bis != null)
					bis.close();
			}
		} catch (MalformedURLException ex) {
			Utilities.processException(TAG, ex);
			throw new AppException(IErrorCodes.MAL_PERFORMED_URL_WHILE_HITTING_PRIVATE_CLOUD);
		} catch (IOException ex) {
			Utilities.processException(TAG, ex);
			if (ex instanceof NoRouteToHostException)
				throw new AppException(IErrorCodes.NO_ROUTE_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
			else if (ex instanceof SocketTimeoutException)
				throw new AppException(IErrorCodes.SOCKET_TIME_OUT_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
			else if (ex instanceof SocketException)
				throw new AppException(IErrorCodes.SOCKET_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
			else if (ex instanceof UnknownHostException)
				throw new AppException(IErrorCodes.UNKNOWN_HOST_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
			else
				throw new AppException(IErrorCodes.UNKNOWN_IO_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD);
		} finally {
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
		}
		Utilities.logMessage(TAG, "Exiting interactWithCloud", ISysCodes.LOG_MODE_INFO);
		return bm;
	}

	/**
	 * Accepts only status 200, joins the body lines without their line breaks, and parses the text
	 * with Gson into generic objects stored as the response data.
	 */
	private void readResponse(HttpURLConnection httpURLConnection) throws IOException, AppException {
		if (httpURLConnection.getResponseCode() != 200)
			throw new AppException(IErrorCodes.ERROR_HTTP_RESPONSE_WHILE_HITTING_PRIVATE_CLOUD);
		BufferedReader response = null;
		try {
			response = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));

			StringBuilder responseSb = new StringBuilder();
			String line;
			while ((line = response.readLine()) != null)
				responseSb.append(line);
			networkResult.setResponseData(AppController.gson.fromJson(responseSb.toString(), Object.class));
		} finally {
			if (response != null)
				response.close();
		}
	}

	/**
	 * Upload counterpart of processCloudInteraction: merges the defaults, sends the image and
	 * params, then processes the result; AppExceptions become ERROR with the general connection
	 * message.
	 */
	public void processMultipartCloudInteraction(ProgressListener progressListener) {

		try {
			Utilities.putDefaultReqParameters(params, networkActivity.mobRole);
			uploadImageToServer(progressListener);
			Utilities.processCloudResult(networkResult);
		} catch (AppException e) {
			getNetworkResult().setResponseType("ERROR");
			getNetworkResult().setResponseMessage(
					AppUtilities.getMessage(R.string.general_connection_exception, new Object[] { e.getMessage() }));
		}
	}

	/**
	 * Posts params plus one image part named profile.jpg to uploadservlet; the Bitmap in
	 * extraParam is first written to a file under a temporary name, and that file is what gets
	 * sent.
	 */
	private void uploadImageToServer(ProgressListener progressListener) throws AppException {
		HttpMultipartUtility multipart = null;
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(AppController.getInstance().getString(R.string.server_address) + "/app/mobile/uploadservlet");
			httpURLConnection = (HttpURLConnection) url.openConnection();
			multipart = new HttpMultipartUtility(httpURLConnection);
			multipart.addFormFields(params);
			File sourceFile = new File(AppUtilities.writeImageToAlbum(Utilities.getTempImageName(),
					((Bitmap) extraParam)));
			multipart.addImageFilePartUsingPath(sourceFile, "profile.jpg", progressListener);
			multipart.finish();
			// The response is read only after finish has ended the multipart body.
			readResponse(httpURLConnection);
		} catch (MalformedURLException ex) {
			Utilities.processException(TAG, ex);
			throw new AppException(IErrorCodes.MAL_PERFORMED_URL_WHILE_HITTING_PRIVATE_CLOUD);
		} catch (IOException ex) {
			handleIOException(ex);
		} finally {
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
		}
	}

	/**
	 * Receives percent values computed against the content length; downloads call it only when
	 * that length is known.
	 */
	public interface ProgressListener {
		void progress(int percent);
	}

	public void setExtraParam(Object extraParam) {
		this.extraParam = extraParam;
	}

	public Object getExtraParam() {
		return extraParam;
	}

}
