/*
 * Error codes for connection failures, server responses and payment hashing, mostly as numeric
 * strings. USER_VALIDATION_ERROR alone is an int, which fits the int parameter of UserException's
 * constructors. There, the single-argument form skips the message lookup for it. The codes are
 * distinct but not declared in numeric order.
 */
package in.co.minedor.pa23.constants;

public interface IErrorCodes {

    //******** FOR PRIVATE CLOUD CONNECTIONS
    String    ERROR_FROM_SERVER = "100020";
    String SOME_NETWORK_ERROR = "100019";
    String NO_RESPONSE_FROM_SERVER = "100018";
    String    MAL_PERFORMED_URL_WHILE_HITTING_PRIVATE_CLOUD = "100002";
    String    NO_ROUTE_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD = "100003";
    String    SOCKET_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD = "100004";
    String    UNKNOWN_HOST_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD = "100005";
    String    ERROR_HTTP_RESPONSE_WHILE_HITTING_PRIVATE_CLOUD = "100006";
    String    UNKNOWN_IO_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD = "100007";
    String    DEFAULT_CONNECTION_ERROR_MESSAGE = "100008";
    String    INVALID_RESPONSE_FROM_SERVER = "100009";
    String    INVALID_USER_RESPONSE_FROM_SERVER = "100010";
    String    SOCKET_TIME_OUT_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD = "100011";
    int    USER_VALIDATION_ERROR = 100012;

    /**
     * This is the only code with text after the number, so Integer.parseInt on it throws
     * NumberFormatException.
     */
    String    CROSS_ORG_ACTIVITY_SUSPECTED = "100013_Cross_Org";
    String EMPTY_RESPONSE_FROM_SERVER = "100014";
    String NO_SUCH_ALGORITHM_PAYUMONEY = "100015";
    String UnsupportedEncodingException_PAYUMONEY = "100016";
    String UnsupportedEncodingException_PAYUMONEY_2 = "100017";
    /**
     * This code is a word rather than a number.
     */
    String INTERNET_NOT_AVAILABLE = "INTERNET_NOT_AVAILABLE";
}
