package in.co.minedor.pa23.common;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.constants.IErrorCodes;

/**
 * A checked exception whose message is the error code itself (see IErrorCodes), so callers compare
 * getMessage() with a code. getDetailedUserMessage() gives the text shown to the user.
 */
public class AppException extends Exception {

    public AppException(String errorCode) {
        super(errorCode);
    }

    /**
     * A timeout has its own message; every other code is shown inside the general connection
     * message, e.g. "Could not connect to the server (100006)."
     */
    public String getDetailedUserMessage() {
        if (IErrorCodes.SOCKET_TIME_OUT_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD.equals(getMessage())) {
            return AppUtilities.getMessage(R.string.connection_timed_out, null);
        }
        return AppUtilities.getMessage(R.string.general_connection_exception, new Object[]{getMessage()});
    }
}
