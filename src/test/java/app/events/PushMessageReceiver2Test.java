/*
 * Gives a device a name on the server, caches the fetched device list locally and puts a settings
 * activity in front. It then feeds PushMessageEvent a device-update packet whose JSON body carries
 * the device id and a message. Once the main looper runs, the latest dialog must be a showing
 * ConfirmDialog2 titled with the device label and name, with the message as its content.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.entity.Packet;
import com.oblenor.common.entity.PayloadPacket;
import com.oblenor.common.event.PushMessageEvent;
import com.oblenor.feature.settings.view.activity.SettingsVersionActivity;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import app.dialog.ConfirmDialog2;
import manager.DeviceManager;

/** An in-app push about a device of the user shows its message in a dialog over the current screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiver2Test {

    @Test
    public void aDeviceEventWithAMessageIsShownInADialogNamingTheDevice() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        JsonObject rename = new JsonObject();
        rename.addProperty("id", id);
        rename.addProperty("name", "Kitchen feeder");
        // The rename reaches the server before GetList, so the fetched list already carries the
        // new name.
        Cloud.call("/device.DeviceApi/Update", rename);
        // Only the "list" array is cached, as JSON text, in DeviceManager.
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        // Registers a live activity as the current one for the dialog to attach to.
        ActivityUtil.setCurrentActivity(Robolectric.buildActivity(SettingsVersionActivity.class).setup().get());

        PayloadPacket payload = new PayloadPacket();
        payload.setUri("/action/device/update");
        // deviceId is written as a bare number, matching the numeric id the server issued.
        payload.setBody(("{\"deviceId\":" + id + ",\"event\":\"jam\",\"message\":\"Food is stuck in the outlet\"}").getBytes(StandardCharsets.UTF_8));
        Packet packet = new Packet();
        packet.setPayload(payload);
        // as the realtime client hands an action packet on
        ((PushMessageEvent) EventBus.getChannel(PushMessageEvent.class)).onMessagePush(packet);
        // Runs the main-thread work the push queued, including showing the dialog.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        ConfirmDialog2 dialog = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title joins the device_text string, a colon and the device name, with no space
        // between them.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.device_text) + ":Kitchen feeder", dialog.title);
        assertEquals("Food is stuck in the outlet", dialog.content);
    }
}
