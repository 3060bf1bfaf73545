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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The realtime (MQTT) link: it opens when Home shows after sign-in, to the broker the server names;
 * a device changed on the server is pushed over it and the open device page shows the change.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void opensAtSignInAndADeviceChangeUpdatesTheOpenPage() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        TaskExecutor link = AppInfo.getNetworkManager().getTaskExecutor();
        Cloud.until(() -> link.connected);
        assertTrue(link.client.isConnected());

        DeviceDetailFragment detail = DeviceDetailCommandsTest.open(id);

        JsonObject rename = new JsonObject();
        rename.addProperty("id", id);
        rename.addProperty("name", "Kitchen feeder");
        Cloud.call("/device.DeviceApi/Update", rename);

        Cloud.until(() -> "Kitchen feeder".equals(detail.nameText.getText().toString()));
        assertEquals("Kitchen feeder", detail.nameText.getText().toString());
    }
}
