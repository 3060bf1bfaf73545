/*
 * Unit tests of RequestSigner.signRequest, which fills a QueryParams for a URL, method and body;
 * the tests read the first value of each key. Signed out, a call gets the client keys and a
 * timestamp but no token or signature. Signed in, it also gets the token and a signature that
 * changes with the body and with the user's secret. The time sync URL gets no timestamp, token or
 * signature, even when signed in.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.net.http.QueryParams;
import app.user.UserInfo;
import session.UserSession;

/** Request signing: the parameters HttpGetCall/HttpPostCall get from RequestSigner for every call. */
@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    private static Map<?, ?> sign(String url, String body) {
        QueryParams params = new QueryParams();
        new RequestSigner().signRequest(url, "POST", params, body.getBytes(StandardCharsets.UTF_8));
        return params.params;
    }

    private static String value(Map<?, ?> params, String key) {
        // Throws if the key is absent, so keys that may be missing are checked with containsKey
        // instead.
        return ((List<?>) params.get(key)).get(0).toString();
    }

    private static void signIn(String secret) {
        UserInfo user = new UserInfo();
        user.userId = 7;
        user.authToken = "token-7";
        user.secret = secret;
        // Sets the user directly, with no server involved, so between signatures only the secret
        // changes.
        UserSession.setUser(user);
    }

    @Test
    public void everyCallCarriesTheClientParametersAndATimestampButOnlyASignedInOneIsSigned() {
        UserSession.clear();
        Map<?, ?> anonymous = sign("http://127.0.0.1:8080/ota.VersionApi/CheckAppNew", "{}");
        for (String key : new String[]{"platform_", "deviceModel_", "deviceVer_", "appVer_", "appChannel_", "net_", "lang_", "authType_", "ts_"}) {
            assertTrue(key, anonymous.containsKey(key));
        }
        assertEquals("melvilia_app", value(anonymous, "authType_"));
        // ts_ is in seconds and must lie within a minute of the current time in seconds.
        assertTrue(Math.abs(Long.parseLong(value(anonymous, "ts_")) - System.currentTimeMillis() / 1000) < 60);
        assertFalse(anonymous.containsKey("authToken_"));
        assertFalse(anonymous.containsKey("sign_"));

        signIn("secret-a");
        Map<?, ?> signed = sign("http://127.0.0.1:8080/user.UserApi/Update", "{\"nickname\":\"Milo\"}");
        assertEquals("token-7", value(signed, "authToken_"));
        String sign = value(signed, "sign_");
        assertFalse(sign.isEmpty());
        // the body and the user's secret go into the signature
        assertNotEquals(sign, value(sign("http://127.0.0.1:8080/user.UserApi/Update", "{\"nickname\":\"Max\"}"), "sign_"));
        signIn("secret-b");
        assertNotEquals(sign, value(sign("http://127.0.0.1:8080/user.UserApi/Update", "{\"nickname\":\"Milo\"}"), "sign_"));
        // Clears the user so later tests do not start signed in.
        UserSession.clear();
    }

    @Test
    public void theTimeSyncCallGoesWithoutTimestampTokenOrSignature() {
        signIn("secret-a");
        Map<?, ?> sync = sign("http://127.0.0.1:8080/mixer.Time/GetSyncInfo", "");
        assertTrue(sync.containsKey("platform_"));
        assertFalse(sync.containsKey("ts_"));
        assertFalse(sync.containsKey("authToken_"));
        assertFalse(sync.containsKey("sign_"));
        UserSession.clear();
    }
}
