package com.oblenor.feature.device.view.fragment;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.entity.Packet;
import com.oblenor.common.entity.PayloadPacket;
import com.oblenor.feature.home.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import app.device.model2.DeviceDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home Device tab: the signed-in user's devices from the server, in its list, reloaded on a
 * device update push; none, the add placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeFragmentTest {

    @Test
    public void refreshListsTheUsersDevices() throws Exception {
        Cloud.signIn();
        long litter = Cloud.addDevice("u10", "1.0.0");
        long feeder = Cloud.addDevice("u20", "1.0.0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DeviceHomeFragment tab = (DeviceHomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeviceHomeFragment).findFirst().get();

        tab.getPresenter().refreshNotifyCount(true);
        Cloud.until(() -> ids(tab).size() == 2);
        assertEquals(List.of(litter, feeder), ids(tab));
    }

    @Test
    public void aDeviceUpdatePushReloadsTheList() throws Exception {
        Cloud.signIn();
        long id = Cloud.addDevice("u30", "1.0.0");
        DeviceHomeFragment tab = open();
        Cloud.until(() -> ids(tab).size() == 1);
        JsonObject rename = new JsonObject();
        rename.addProperty("id", id);
        rename.addProperty("name", "Fountain");
        long groupId = Cloud.call("/device.DeviceApi/Update", rename).get("groupId").getAsLong();

        PayloadPacket payload = new PayloadPacket();
        payload.setUri("/action/device/update");
        payload.setBody(("{\"deviceId\":" + id + ",\"groupId\":" + groupId + "}").getBytes(StandardCharsets.UTF_8));
        Packet packet = new Packet();
        packet.setPayload(payload);
        tab.onMessagePush(packet);

        Cloud.until(() -> "Fountain".equals(name(tab)));
        assertEquals("Fountain", name(tab));
    }

    private static DeviceHomeFragment open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return (DeviceHomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeviceHomeFragment).findFirst().get();
    }

    private static String name(DeviceHomeFragment tab) {
        return tab.getItemList().stream().filter(o -> o instanceof DeviceDetail)
                .map(o -> ((DeviceDetail) o).getName()).findFirst().orElse(null);
    }

    @Test
    public void anAccountWithoutDevicesGetsTheAddDevicePlaceholder() throws Exception {
        Cloud.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DeviceHomeFragment tab = (DeviceHomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeviceHomeFragment).findFirst().get();

        tab.getPresenter().refreshNotifyCount(true);
        Cloud.until(() -> tab.getItemList().stream().anyMatch(o -> o.getItemType() == 4));
        assertTrue(tab.getItemList().stream().anyMatch(o -> o.getItemType() == 4));
        assertEquals(List.of(), ids(tab));
    }

    private static List<Long> ids(DeviceHomeFragment tab) {
        return tab.getItemList().stream().filter(o -> o instanceof DeviceDetail)
                .map(o -> ((DeviceDetail) o).getId()).collect(Collectors.toList());
    }
}
