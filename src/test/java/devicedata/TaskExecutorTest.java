package devicedata;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.router.device.InfoStation;
import com.oblenor.feature.device.view.activity.DeviceInfoActivity;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;
import com.oblenor.feature.home.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.routes.DeviceRoutes;
import app.support.AppInfo;
import manager.DeviceManager;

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

        JsonObject list = Cloud.call("/device.DeviceApi/GetList", new JsonObject());
        DeviceManager.getInstance().cacheDeviceList(list.get("list").toString());
        InfoStation station = DeviceRoutes.infoStation();
        station.deviceId = id;
        station.groupId = list.getAsJsonArray("list").get(0).getAsJsonObject().get("groupId").getAsLong();
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        DeviceDetailFragment detail = (DeviceDetailFragment) page.getSupportFragmentManager().getFragments().get(0);
        Cloud.until(() -> detail.deviceInfo != null);

        JsonObject rename = new JsonObject();
        rename.addProperty("id", id);
        rename.addProperty("name", "Kitchen feeder");
        Cloud.call("/device.DeviceApi/Update", rename);

        Cloud.until(() -> "Kitchen feeder".equals(detail.nameText.getText().toString()));
        assertEquals("Kitchen feeder", detail.nameText.getText().toString());
    }
}
