/*
 * Robolectric tests that send HttpPostCall requests with both the encrypt and decrypt flags to
 * Cloud.server(). An SMS-code request must come back as readable JSON with an interval of 60 and
 * leave a stored code for the number. A verify request with a wrong code must throw BizException
 * carrying CloudState.WRONG_CODE.
 */
package app.net.http;

import com.oblenor.app.Cloud;
import com.oblenor.lib.http.BizException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.net.ApiService;
import standin.cloud.CloudServer;
import standin.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** The app's blocking POST with the body encrypted by the native stand-in and the answer decrypted. */
@RunWith(RobolectricTestRunner.class)
public class HttpPostCallTest {

    /** The server decrypts and acts on the body; its encrypted answer comes back as plain JSON. */
    @Test
    public void encryptedRequestIsReadByTheServerAndItsAnswerDecrypted() throws Exception {
        CloudServer server = Cloud.server();
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", "86");
        params.put("phoneNumber", "13900004001");

        String answer = post(server, CloudState.SMS_CODE, params);
        assertEquals(60, new JSONObject(answer).getInt("interval"));
        assertNotNull(server.state().lastSmsCode("13900004001"));
    }

    /** A business error answer (status 299) becomes a BizException with the server's code. */
    @Test
    public void businessErrorBecomesBizExceptionWithItsCode() throws Exception {
        CloudServer server = Cloud.server();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", "13900004002");
        params.put("verifyCode", "no-such-code");
        try {
            post(server, CloudState.VERIFY_CODE, params);
            // Reached only if execute returns normally, meaning no error was raised.
            fail("no error");
        } catch (BizException e) {
            assertEquals(CloudState.WRONG_CODE, e.errorInfo.code);
        }
    }

    private static String post(CloudServer server, String path, Map<String, Object> params) throws Exception {
        // Takes the helper from the app's own HttpClient, so the call runs with the app's
        // configuration.
        ApiService api = app.base.HttpClient.getClient().client;
        // Both bits are set: the body is encrypted on the way out, and the answer is decrypted
        // before execute returns it.
        int flags = ApiService.FLAG_ENCRYPT | ApiService.FLAG_DECRYPT;
        return new HttpPostCall(api.helper, server.baseUrl() + path, params, null, flags).execute();
    }
}
