/*
 * Drives DeviceInfoUploader's jobs through ProfileUpdateEvent posts and checks their effects in
 * the default cache and on the server. Time sync is seeded with an offset of 3600 and an earlier
 * sync time. An unforced request must leave the offset alone. A forced one must bring it within 2
 * of zero and store sync data that mentions timeZone. The upload test signs in and polls the
 * server for the client info filed under the user's token.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.oblenor.app.Screens;
import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.lib.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.support.AppInfo;
import app.support.CacheHolder;
import session.UserSession;
import com.oblenor.app.Cloud;

/** Periodic jobs of DeviceInfoUploader, started by the ProfileUpdateEvent posts: time sync and the device info upload. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicJobsTest {

    private static long offset() {
        return CacheHolder.getDefaultCache().getLong("app_adjust_ts", 0L);
    }

    @Test
    public void timeSyncCorrectsTheClockOffsetWhenForcedOrNeverDoneAndOtherwiseWaits() throws Exception {
        Cloud.state();
        Screens.settle(Duration.ofSeconds(1));
        // a clock an hour off, synced before
        CacheHolder.getDefaultCache().putLong(3600L, "app_adjust_ts", true);
        // A nonzero last-sync time marks a sync as already done, so the unforced request below has
        // to wait rather than correct the offset.
        CacheHolder.getDefaultCache().putLong(1L, "app_last_adjust_time", true);

        EventBus.get(ProfileUpdateEvent.class).onTimestampAdjust(false);
        Screens.settle(Duration.ofSeconds(1));
        assertEquals(3600L, offset());

        EventBus.get(ProfileUpdateEvent.class).onTimestampAdjust(true);
        // Up to 50 rounds of 200 ms, about 10 s, ending as soon as the offset moves away from
        // 3600.
        for (int i = 0; i < 50 && offset() == 3600L; i++) {
            Screens.settle(Duration.ofMillis(200));
        }
        assertTrue(String.valueOf(offset()), Math.abs(offset()) <= 2);
        assertTrue(CacheHolder.getDefaultCache().getString("app_adjust_data", "").contains("timeZone"));
    }

    @Test
    public void theSignedInUsersPhoneIsRegisteredWithSetDeviceInfo() throws Exception {
        Cloud.signIn("13977000701");
        String token = UserSession.getInstance().getUser().getAuthToken();
        EventBus.get(ProfileUpdateEvent.class).onUploadDeviceInfo();
        JsonObject info = null;
        // 100 rounds of 200 ms give the 20 s that the failure message names.
        for (int i = 0; i < 100 && info == null; i++) {
            Screens.settle(Duration.ofMillis(200));
            info = Cloud.state().clientInfo(token);
        }
        assertNotNull("no SetDeviceInfo in 20 s", info);
        assertEquals(String.valueOf(AppInfo.getDeviceInfo().code), info.get("appVersionCode").getAsString());
        assertEquals(AppInfo.getDeviceInfo().getDeviceId(), info.get("deviceId").getAsString());
    }
}
