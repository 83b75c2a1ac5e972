/*
 * Checks how processCloudResult reads a server reply held in a NetworkResult. A REQ_STATUS of Y
 * becomes a SUCCESS result, with RESPONSE_VALUES and USER_MESSAGES copied in. N becomes an ERROR
 * result carrying the error's DESCRIPTION. A null or wrongly shaped reply throws AppException
 * whose message is an error code.
 */
package in.co.minedor.pa23.common;

import com.google.gson.internal.LinkedTreeMap;

import org.junit.Test;

import java.util.Map;

import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.constants.IErrorCodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class UtilitiesTest {

    /**
     * Parses the JSON with the app's shared Gson into generic maps and lists as the response data;
     * null leaves the data null.
     */
    private NetworkResult reply(String json) {
        NetworkResult result = new NetworkResult("cmn_login");
        result.setResponseData(json == null ? null : AppController.gson.fromJson(json, Object.class));
        return result;
    }

    /**
     * Returns the AppException message. fail throws an AssertionError that this catch does not
     * take, so an accepted reply fails the test before reaching return null.
     */
    private String refusal(NetworkResult result) {
        try {
            Utilities.processCloudResult(result);
            fail("accepted");
        } catch (AppException e) {
            return e.getMessage();
        }
        return null;
    }

    @Test
    public void repliesAreReadIntoTheResultOrRefusedWithTheCodesErrorCodes() throws Exception {
        NetworkResult ok = reply("{\"REQ_STATUS\":\"Y\",\"RESPONSE_VALUES\":{\"USER_ID\":\"1001\"},\"USER_MESSAGES\":\"Hi\"}");
        Utilities.processCloudResult(ok);
        assertEquals("SUCCESS", ok.getResponseType());
        assertEquals("1001", ((Map<?, ?>) ok.getResponseData()).get("USER_ID"));
        assertEquals("Hi", ok.getUserMessage());

        NetworkResult error = reply("{\"REQ_STATUS\":\"N\",\"ERRORS\":[{\"CODE\":\"1\",\"DESCRIPTION\":\"Wrong password\"}]}");
        Utilities.processCloudResult(error);
        assertEquals("ERROR", error.getResponseType());
        assertEquals("Wrong password", error.getResponseMessage());
        // On ERROR the response data is replaced by an empty map.
        assertEquals(new LinkedTreeMap<String, Object>(), error.getResponseData());

        assertEquals(IErrorCodes.EMPTY_RESPONSE_FROM_SERVER, refusal(reply(null)));
        // An object without REQ_STATUS and a top-level array are both refused as invalid.
        assertEquals(IErrorCodes.INVALID_RESPONSE_FROM_SERVER, refusal(reply("{\"responseType\":\"SUCCESS\"}")));
        assertEquals(IErrorCodes.INVALID_RESPONSE_FROM_SERVER, refusal(reply("[1,2]")));
    }
}
