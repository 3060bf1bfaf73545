package app.support;

import static org.junit.Assert.assertTrue;

import com.oblenor.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.upload.AppVersionRepository;
import network.HttpClient;
import session.UserSession;
import com.oblenor.app.Cloud;

/** Log upload: a failed call's log is sent, encrypted, to the logger service (LogUploadListener, LogUploadApi). */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    private static String uploadedWith(String text) throws Exception {
        List<String> logs = Cloud.state().uploadedLogs();
        for (String log : logs) {
            if (log.contains(text)) {
                return log;
            }
        }
        return null;
    }

    @Test
    public void aFailedCallIsReportedToTheLoggerWithItsRequestAndResponse() throws Exception {
        Cloud.signIn("13977000801");
        String token = UserSession.getInstance().getUser().getAuthToken();
        // a path the stand-in does not serve: the call ends in 404
        HttpClient.getInstance().request(new AppVersionRepository().buildUrl("/mixer.ConfigApi/GetNone"), null, String.class, false).subscribe(v -> { }, e -> { });
        String record = null;
        for (int i = 0; i < 75 && record == null; i++) {
            Screens.settle(Duration.ofMillis(200));
            record = uploadedWith(token);
        }
        assertTrue("no log upload with the failed call", record != null);
        assertTrue(record, record.contains("/mixer.ConfigApi/GetNone"));
        assertTrue(record, record.contains("404"));
        assertTrue(record, record.contains("event_id_http"));
    }
}
