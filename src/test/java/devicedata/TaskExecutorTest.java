/*
 * Checks the realtime link end to end for two accounts in a row. Each round signs in with a new
 * device, shows Home with window focus, and waits until the TaskExecutor is connected with the
 * current session's client id. It then opens that device's detail page, renames the device through
 * the server's update call, and waits for the page's name text to show the new name.
 */
package devicedata;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.feature.device.view.fragment.DeviceDetailCommandsTest;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;
import com.oblenor.feature.home.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.support.AppInfo;
import session.SessionUtil;

import static org.junit.Assert.assertEquals;

/**
 * The realtime (MQTT) link: it opens when Home shows after sign-in, to the broker the server names;
 * a device changed on the server is pushed over it and the open device page shows the change. A
 * second account signed in after the first in the same process gets a link of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void opensAtEachSignInAndADeviceChangeUpdatesTheOpenPage() throws Exception {
        // The two rounds use different names, so the second wait cannot pass on text left over
        // from the first.
        signInAndRenameOnTheOpenPage("Kitchen feeder");
        signInAndRenameOnTheOpenPage("Hall feeder");
    }

    private static void signInAndRenameOnTheOpenPage(String name) throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        // Window focus is sent after setup because the link opens when Home shows.
        Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        TaskExecutor link = AppInfo.getNetworkManager().getTaskExecutor();
        String clientId = SessionUtil.getInstance().getClientId();
        // Both conditions are needed: connected alone would also pass on a link still held from
        // the first account, while the client-id check ties it to this session.
        Cloud.until(() -> link.connected && clientId.equals(link.client.getClientId()));

        DeviceDetailFragment detail = DeviceDetailCommandsTest.open(id);

        JsonObject rename = new JsonObject();
        rename.addProperty("id", id);
        rename.addProperty("name", name);
        Cloud.call("/device.DeviceApi/Update", rename);

        // Waits until the update pushed over the link has reached the page, then asserts the same
        // text so a mismatch fails with both values.
        Cloud.until(() -> name.equals(detail.nameText.getText().toString()));
        assertEquals(name, detail.nameText.getText().toString());
    }
}
