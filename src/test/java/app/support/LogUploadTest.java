/*
 * Drives log uploads end to end against the CloudServer, reading the results from Cloud.state().
 * One test pushes a log-upload action packet, then checks two things: the day's log files land
 * byte for byte in the object store, and each object's key reaches the logger. The other test
 * makes an app HTTP call fail and waits for an uploaded log that carries the session token. Both
 * tests poll, because the uploads complete after the triggering call returns.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblenor.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.upload.AppVersionRepository;
import network.HttpClient;
import session.UserSession;
import com.oblenor.app.Cloud;
import com.oblenor.common.entity.Packet;
import com.oblenor.common.entity.PayloadPacket;
import com.oblenor.common.event.PushMessageEvent;
import com.oblenor.lib.eventbus.EventBus;

/** Log upload: a failed call's log is sent, encrypted, to the logger service (LogUploadListener, LogUploadApi). */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    /**
     * Scans the logger uploads the server holds in order and answers the first one containing the
     * text, or null when none does; callers poll it until a record appears.
     */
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
    public void aLogUploadPushPutsThatDaysLogFilesIntoTheObjectStoreAndTellsTheLogger() throws Exception {
        Cloud.signIn();
        // Picks a day of the month from 10 to 27: 10 plus the fresh serial modulo 18. For example,
        // serial 123456789 leaves remainder 9 and gives day 19. The day is always two digits, and
        // the key filters below then match this run's files rather than an earlier test's.
        String day = "2026-03-" + (10 + Integer.parseInt(Cloud.unique()) % 18);
        List<byte[]> contents = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two files for that day, each with distinct text so the byte comparison below can
            // tell them apart.
            File log = new File(AppInfo.getLogFilePath(), "uni-" + day + "-" + i + ".log");
            byte[] text = ("I/uni: line " + i + " of " + day + "\n").getBytes(StandardCharsets.UTF_8);
            Files.write(log.toPath(), text);
            contents.add(text);
        }
        PayloadPacket payload = new PayloadPacket();
        payload.setUri("/action/log/upload");
        payload.setBody(("{\"date\":\"" + day + "\"}").getBytes(StandardCharsets.UTF_8));
        Packet packet = new Packet();
        packet.setPayload(payload);
        // as the realtime client hands an action packet on
        ((PushMessageEvent) EventBus.getChannel(PushMessageEvent.class)).onMessagePush(packet);

        List<byte[]> stored = new ArrayList<>();
        // Collects afresh on every poll, since objects may still be arriving, and waits up to 30 s
        // for exactly two keys holding the day.
        Cloud.until(() -> {
            stored.clear();
            for (String key : Cloud.state().objectKeys()) {
                if (key.contains(day)) {
                    stored.add(Cloud.state().object(key));
                }
            }
            return stored.size() == 2;
        }, 30);
        // until gives up silently on timeout, so the count is asserted again here.
        assertEquals(2, stored.size());
        // Each written file must equal some stored object exactly; the order of the keys is not
        // relied on.
        for (byte[] content : contents) {
            assertTrue(stored.stream().anyMatch(object -> Arrays.equals(content, object)));
        }
        // the logger is told each object's key
        for (String key : Cloud.state().objectKeys()) {
            if (key.contains(day)) {
                // uploadedWith finds a record containing the key, and the equality after it
                // requires that record to be exactly the key.
                Cloud.until(() -> uploadedWithUnchecked(key) != null);
                assertEquals(key, uploadedWithUnchecked(key));
            }
        }
    }

    /**
     * Turns the checked signature of uploadedWith into an unchecked one so it can run inside a
     * BooleanSupplier lambda.
     */
    private static String uploadedWithUnchecked(String text) {
        try {
            return uploadedWith(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aFailedCallIsReportedToTheLoggerWithItsRequestAndResponse() throws Exception {
        Cloud.signIn("13977000801");
        // The token is what ties the uploaded record to this session's failed call.
        String token = UserSession.getInstance().getUser().getAuthToken();
        // a path the stand-in does not serve: the call ends in 404
        HttpClient.getInstance().request(new AppVersionRepository().buildUrl("/mixer.ConfigApi/GetNone"), null, String.class, false).subscribe(v -> { }, e -> { });
        String record = null;
        // Polls up to 75 times with 200 ms of looper idling each, about 15 s, stopping at the
        // first upload holding the token.
        for (int i = 0; i < 75 && record == null; i++) {
            Screens.settle(Duration.ofMillis(200));
            record = uploadedWith(token);
        }
        assertTrue("no log upload with the failed call", record != null);
        // The record must name the requested path, the 404 status and the event_id_http marker.
        assertTrue(record, record.contains("/mixer.ConfigApi/GetNone"));
        assertTrue(record, record.contains("404"));
        assertTrue(record, record.contains("event_id_http"));
    }
}
