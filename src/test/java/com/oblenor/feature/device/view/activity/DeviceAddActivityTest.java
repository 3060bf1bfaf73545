package com.oblenor.feature.device.view.activity;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.base.BaseFragment;
import com.oblenor.common.router.device.GuideStation;
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView;
import com.oblenor.feature.device.event.DeviceResponseAuthEvent;
import com.oblenor.feature.device.view.fragment.DeviceAffirmFragment;
import com.oblenor.feature.device.view.fragment.DeviceCompletionFragment;
import com.oblenor.feature.device.view.fragment.DeviceConnectFragment;
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment;
import com.oblenor.feature.device.view.fragment.DeviceNewScanFragment;
import com.oblenor.feature.device.view.fragment.DeviceWifiFragment;
import com.oblenor.feature.device.view.service.DeviceAddService;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.melvilia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.model2.WifiNetwork;
import app.support.AppInfo;
import blecore.BleManagerHolder;
import standin.device.PairingDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a device from Home's add button, with the permissions given and Bluetooth and location
 * on: the scan finds the device in pairing mode, the user picks it and confirms its setup steps,
 * picks the Wi-Fi and types the password; the app provisions the device over Bluetooth with the
 * settings the server gave at registration, and once the device is bound the setup guide opens.
 * A device bound to another account ends on the failure page with the server's refusal. A second
 * device is added in the same session, the first add page still under the litter box's guide.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddActivityTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private PairingDevice device;

    private ServiceController<DeviceAddService> service;
    /** The add page opened last. */
    private ActivityController<DeviceAddActivity> page;

    /**
     * The user leaves: the device is switched off, the app's scan ends (as its timeout would) and
     * the add service goes, its presenter dropping the Bluetooth link.
     */
    @After
    public void leave() {
        device.off();
        AppInfo.getNetworkManager().getCommandBus().cancelScan();
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLitterBoxIsAddedThroughEveryScreen() throws Exception {
        Cloud.signIn();
        PairingDevice litter = new PairingDevice("u10", "SN" + Cloud.unique(), "C4:DD:57:10:00:01")
                .network("home", "secret").network("office", "secret2").network("cafe", "");
        DeviceAddActivity page = openFromHome(litter);
        DeviceNewScanFragment scan = (DeviceNewScanFragment) shown(page);
        assertEquals("Keep the phone close to the device", ((TextView) scan.requireView().findViewById(R.id.tv_content)).getText().toString());
        Cloud.until(() -> !scan.getModelEntries().isEmpty());
        assertEquals(2, scan.getModelEntries().size());

        provision(page, litter, "home", "secret");

        Cloud.until(() -> shadowOf(page).peekNextStartedActivity() != null, 60);
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(List.of("/device.DeviceApi/GetInfo", "/device.RegisterApi/GetWifiList", "/device.DeviceApi/Register",
                "/device.RegisterApi/GetRegisterResult"), litter.calls);
        JsonObject bound = Cloud.call("/device.DeviceApi/GetList", new JsonObject()).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(litter.snCode, bound.get("snCode").getAsString());
        assertEquals(bound.get("id").getAsString(), litter.auth.get("deviceId").getAsString());
        GuideStation station = new GuideStation();
        station.parseIntent(guide);
        assertEquals("u10", station.model);
        assertFalse(station.completed);
        // the guide gets the bound device handed on by the add page
        DeviceGuideActivity steps = Robolectric.buildActivity(DeviceGuideActivity.class, guide).setup().get();
        assertEquals(bound.get("id").getAsLong(), steps.getDevice().getId());
    }

    @Test
    public void twoDevicesAreAddedOneAfterTheOther() throws Exception {
        Cloud.signIn();
        PairingDevice litter = new PairingDevice("u10", "SN" + Cloud.unique(), "C4:DD:57:10:00:03")
                .network("home", "secret").network("cafe", "");
        DeviceAddActivity first = openFromHome(litter);
        ActivityController<DeviceAddActivity> firstPage = page;
        provision(first, litter, "home", "secret");
        Cloud.until(() -> shadowOf(first).peekNextStartedActivity() != null, 60);
        assertEquals(DeviceGuideActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // the first add page stays under the guide, stopped as Android stops a covered activity
        // (Robolectric leaves it resumed; resumed, it would also take the next page's password)
        firstPage.pause().stop();
        litter.off();

        PairingDevice litter2 = new PairingDevice("u11", "SN" + Cloud.unique(), "C4:DD:57:10:00:04")
                .network("home", "secret");
        DeviceAddActivity second = openFromHome(litter2);
        provision(second, litter2, "home", "secret");

        Cloud.until(() -> shadowOf(second).peekNextStartedActivity() != null, 60);
        assertEquals(DeviceGuideActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("/device.DeviceApi/GetInfo", "/device.RegisterApi/GetWifiList", "/device.DeviceApi/Register",
                "/device.RegisterApi/GetRegisterResult"), litter2.calls);
        assertEquals(2, Cloud.call("/device.DeviceApi/GetList", new JsonObject()).getAsJsonArray("list").size());
    }

    /** The two fountains, added one after the other: the u30's guide opens whatever its detail, the u31's with the detail checked. */
    @Test
    public void aNewFountainOpensItsGuideAtItsFirstStepWithItsDevice() throws Exception {
        Cloud.signIn();
        for (String model : new String[]{"u30", "u31"}) {
            PairingDevice fountain = new PairingDevice(model, "SN" + Cloud.unique(), "C4:DD:57:10:00:" + model.substring(1))
                    .network("home", "secret").network("cafe", "");
            DeviceAddActivity add = openFromHome(fountain);
            ActivityController<DeviceAddActivity> addPage = page;
            provision(add, fountain, "home", "secret");

            Cloud.until(() -> shadowOf(add).peekNextStartedActivity() != null, 60);
            Intent guide = shadowOf(add).getNextStartedActivity();
            assertEquals(DeviceGuideActivity.class.getName(), guide.getComponent().getClassName());
            GuideStation station = new GuideStation();
            station.parseIntent(guide);
            assertEquals(model, station.model);
            assertEquals(1, station.step);
            DeviceGuideActivity steps = Robolectric.buildActivity(DeviceGuideActivity.class, guide).setup().get();
            assertEquals(fountain.auth.get("deviceId").getAsLong(), steps.getDevice().getId());
            addPage.pause().stop();
            fountain.off();
        }
    }

    @Test
    public void aDeviceBoundToAnotherAccountEndsOnTheFailurePage() throws Exception {
        Cloud.signIn();
        PairingDevice feeder = new PairingDevice("u20", "SN" + Cloud.unique(), "C4:DD:57:10:00:02")
                .network("home", "secret").network("cafe", "");
        JsonObject other = new JsonObject();
        other.addProperty("snCode", feeder.snCode);
        other.addProperty("model", "u20");
        Cloud.call("/device.DeviceApi/Register", other);
        Cloud.signIn();
        EventBus.register((DeviceResponseAuthEvent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DeviceResponseAuthEvent.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    events.add(method.getName());
                    return null;
                }));
        DeviceAddActivity page = openFromHome(feeder);

        provision(page, feeder, "home", "secret");

        Cloud.until(() -> shown(page) instanceof DeviceCompletionFragment, 60);
        assertTrue(events.contains("onDeviceAuthOtherError"));
        assertFalse(events.contains("onDeviceAuthTimeout"));
        DeviceCompletionFragment failure = (DeviceCompletionFragment) shown(page);
        assertEquals(7, failure.getErrorCode());
        assertTrue(((TextView) failure.requireView().findViewById(R.id.tv_content)).getText().toString()
                .contains("bound to another account"));
        assertEquals(List.of("/device.DeviceApi/GetInfo", "/device.RegisterApi/GetWifiList"), feeder.calls);
    }

    /**
     * Home's add button, with the device switched on; the add service is created as the system does
     * on binding (once: a later add page binds the running one).
     */
    private DeviceAddActivity openFromHome(PairingDevice device) {
        this.device = device;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // as in a new process, the app's BLE core is set up again (BleClient.initBle) for this radio
        BleManagerHolder.INSTANCE.context = null;
        device.on();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DeviceHomeFragment tab = (DeviceHomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeviceHomeFragment).findFirst().get();
        tab.requireView().findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        page = Robolectric.buildActivity(DeviceAddActivity.class, add).setup().windowFocusChanged(true);
        if (service == null) {
            service = Robolectric.buildService(DeviceAddService.class).create();
        }
        return page.get();
    }

    /** Picks the scanned device, confirms its setup steps (u10/u11), then the Wi-Fi and its password. */
    private static void provision(DeviceAddActivity page, PairingDevice device, String ssid, String passwd) throws Exception {
        DeviceNewScanFragment scan = (DeviceNewScanFragment) shown(page);
        Cloud.until(() -> !scan.getScannedDevices().isEmpty(), 30);
        assertEquals(device.model, scan.getScannedDevices().get(0).model);
        ((RecyclerView) scan.requireView().findViewById(R.id.rv_result)).getChildAt(0).performClick();
        Cloud.until(() -> !(shown(page) instanceof DeviceNewScanFragment));
        if (shown(page) instanceof DeviceAffirmFragment) {
            DeviceAffirmFragment affirm = (DeviceAffirmFragment) shown(page);
            Cloud.until(() -> affirm.getViewPager().getChildCount() > 0);
            // the steps paged off screen are not shown to the user yet
            assertFalse(((BaseFragment) affirm.getData().get(1)).isVisibleToUser());
            affirm.getData().get(0).requireView().findViewById(R.id.tv_start).performClick();
            for (int step = 1; step < affirm.getData().size(); step++) {
                affirm.getData().get(step).requireView().findViewById(R.id.tv_confirm).performClick();
            }
        }
        Cloud.until(() -> shown(page) instanceof DeviceWifiFragment);
        DeviceWifiFragment wifi = (DeviceWifiFragment) shown(page);
        RecyclerView networks = ((RefreshRecyclerView) wifi.requireView().findViewById(R.id.rv_wifi)).getRecyclerView();
        Cloud.until(() -> row(networks, ssid) != null, 30);
        row(networks, ssid).performClick();
        Cloud.until(() -> wifi.getLoadingDialog2() != null && wifi.getLoadingDialog2().isShowing());
        wifi.getLoadingDialog2().getPasswordEdit().setText(passwd);
        wifi.getLoadingDialog2().confirmButton.performClick();
        Cloud.until(() -> !(shown(page) instanceof DeviceWifiFragment));
        assertTrue(shown(page) instanceof DeviceConnectFragment || shown(page) instanceof DeviceCompletionFragment);
    }

    private static View row(RecyclerView networks, String ssid) {
        for (int i = 0; i < networks.getChildCount(); i++) {
            Object network = networks.getChildAt(i).getTag(R.id.id_data);
            if (network instanceof WifiNetwork && ssid.equals(((WifiNetwork) network).getSsid())) {
                return networks.getChildAt(i);
            }
        }
        return null;
    }

    private static Fragment shown(DeviceAddActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.fg_nav).getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
