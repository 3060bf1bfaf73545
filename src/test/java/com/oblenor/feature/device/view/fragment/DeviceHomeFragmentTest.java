package com.oblenor.feature.device.view.fragment;

import com.oblenor.app.Cloud;
import com.oblenor.feature.home.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.device.model2.DeviceDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home Device tab: the signed-in user's devices from the server, in its list; none, the add placeholder. */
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
