package in.co.minedor.pa23.co;

/**
 * Outcome of one server round trip. The action is the mobRole of the NetworkActivity that made the
 * request; Utilities.processCloudResult fills the type, the messages and the data from the reply.
 * The fields are plain so that Gson can write the whole result into an error report.
 */
public class NetworkResult {

    private final String action;
    private String responseType;
    private String responseMessage;
    private String userMessage;
    private Object responseData;

    public NetworkResult(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /**
     * "SUCCESS" or "ERROR" (IConstants.SERVER_SUCCESS_RESPONSE / SERVER_ERROR_RESPONSE).
     */
    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    /**
     * Short text shown as a toast or snackbar after the round trip.
     */
    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    /**
     * Optional text shown in a popup. On success the handler runs only after the user confirms it.
     */
    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    /**
     * The parsed reply: a Gson LinkedTreeMap of the data keys once processCloudResult has run.
     */
    public Object getResponseData() {
        return responseData;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }
}
