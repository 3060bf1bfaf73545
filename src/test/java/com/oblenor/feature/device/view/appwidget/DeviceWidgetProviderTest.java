/*
 * Drives the app's home-screen widget providers under Robolectric against the test server that
 * Cloud wraps. Each test registers a device, records dispense commands, places a widget through
 * the shadow AppWidgetManager and reads the text the provider drew into that widget's views.
 * createWidget binds the widget service before a widget is placed, so the provider's remote list
 * can be served. The white widget is configured by writing its cache entry directly and the family
 * widget through its configuration activity. Both are then redrawn by an update broadcast or a
 * refresh tap, and text and empty read back the views the shadow manager built for a widget id.
 */
package com.oblenor.feature.device.view.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.feature.device.view.activity.PelraRoFamilyConfigActivity;
import com.oblenor.feature.device.view.service.DeviceAppWidgetService;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.support.CacheHolder;
import manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Home-screen widgets: the refresh button redraws them with the device's day as the server has it
 * (commands sent today, the last one); the family widget shows the devices chosen for its slots.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceWidgetProviderTest {

    /** A white widget showing a feeder: a dispense after it was drawn shows once refresh is tapped. */
    @Test
    public void refreshButtonShowsTheDevicesDay() throws Exception {
        // Signs in, registers a u20 device on the test server and keeps its id for the stored
        // widget choice and the dispense calls.
        long id = Cloud.addDeviceAfterSignIn("u20");
        // Caches the server's device list in DeviceManager as the app would after loading it; the
        // group id written into the widget's choice is read back from this cache.
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        // One dispense before the widget exists, so the first drawing is expected to count 1.
        dispense(id);
        // createWidget binds the service first and then returns the new widget's id, which keys
        // everything below.
        int widget = createWidget(DeviceWhiteWidgetProvider.class, R.layout.device_appwidget_white);
        // the device chosen for the widget, as its configuration screen keeps it
        long group = DeviceManager.getInstance().getDeviceList().get(0).getGroupId();
        // The entry is keyed by the widget id and pairs the device with the group of the first
        // cached device, so the test assumes that first entry is the device it just added.
        CacheHolder.getUserCache().putString("user_device_app_widget_id_" + widget,
                "{\"deviceId\":" + id + ",\"groupId\":" + group + ",\"appWidgetType\":2}", false);
        // the system's update once the widget is configured
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), DeviceWhiteWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
        // The update is handled asynchronously; waiting until the count reads "1" lets the title
        // and state assertions read a finished drawing instead of a blank one.
        Cloud.until(() -> "1".equals(text(widget, R.id.tv_count)));
        assertEquals("Today", text(widget, R.id.tv_title));
        assertEquals("Dispense", text(widget, R.id.tv_state_title));

        // A second dispense after the widget was drawn, so only a redraw that reads the server
        // again can reach a count of 2.
        dispense(id);
        // Clicks the refresh mark inside the view the shadow manager built for this widget id, as
        // a user tap on the home screen would.
        widgets().getViewFor(widget).findViewById(R.id.iv_refresh).performClick();
        Cloud.until(() -> "2".equals(text(widget, R.id.tv_count)));

        assertEquals("2", text(widget, R.id.tv_count));
        // The unit label beside the count is checked after the same redraw.
        assertEquals("times", text(widget, R.id.tv_unit));
    }

    /** The family widget: a device chosen for its first slot and confirmed shows its day after refresh. */
    @Test
    public void familyWidgetShowsTheChosenDevice() throws Exception {
        // Same setup as the white widget: one u20 device, the cached list and one dispense before
        // the widget is placed.
        long id = Cloud.addDeviceAfterSignIn("u20");
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        dispense(id);
        int widget = createWidget(DeviceFamilyWidgetProvider.class, R.layout.device_appwidget_family);
        // The configuration screen receives the widget id in the extra the system uses; setup runs
        // it through create to resume and focus is given as a shown window would have it.
        PelraRoFamilyConfigActivity config = Robolectric.buildActivity(PelraRoFamilyConfigActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget)).setup().windowFocusChanged(true).get();
        RecyclerView list = config.findViewById(R.id.rv_devices);
        // Tapping the first slot is expected to fill the device picker, which the wait below polls
        // for.
        config.findViewById(R.id.tv_device_1).performClick();
        // row measures and lays out the list on every call, so rows bound after the data arrives
        // are seen.
        Cloud.until(() -> row(list) != null);
        row(list).performClick();
        // Save and then confirm; the test treats the activity finishing as the sign the choice was
        // stored.
        config.findViewById(R.id.tv_save).performClick();
        config.findViewById(R.id.tv_confirm).performClick();
        Cloud.until(config::isFinishing);
        assertTrue(config.isFinishing());

        // The family layout's refresh is the text view tv_refresh, unlike the white widget's
        // iv_refresh image.
        widgets().getViewFor(widget).findViewById(R.id.tv_refresh).performClick();
        // The first slot's count reflects the single dispense sent before the widget was placed.
        Cloud.until(() -> "1".equals(text(widget, R.id.tv_count_first)));

        assertEquals("1", text(widget, R.id.tv_count_first));
        assertEquals("Today", text(widget, R.id.tv_device_title_top));
        assertEquals("0", text(widget, R.id.tv_remain_count));
        // the header's refresh word sits on its own plate and the refresh mark has a picture
        assertTrue(widgets().getViewFor(widget).findViewById(R.id.tv_refresh).getBackground() != null);
        assertTrue(((ImageView) widgets().getViewFor(widget).findViewById(R.id.iv_refresh)).getDrawable() != null);
    }

    /** A widget with no device chosen: its empty overlay, which opens the setup, says what to do. */
    @Test
    public void emptyWidgetSaysAddDevices() throws Exception {
        int widget = createWidget(DeviceWhiteWidgetProvider.class, R.layout.device_appwidget_white);
        // no device chosen for it (an earlier test may have left one under the same widget id)
        CacheHolder.getUserCache().remove("user_device_app_widget_id_" + widget, false);
        // With no cache entry for this id, the update broadcast makes the provider draw the
        // widget's empty state.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), DeviceWhiteWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
        // The overlay gaining a click listener is the point the test waits for before checking its
        // visibility and text.
        Cloud.until(() -> empty(widget).hasOnClickListeners());
        assertTrue(empty(widget).hasOnClickListeners());
        assertEquals(View.VISIBLE, empty(widget).getVisibility());
        assertEquals("Add devices", text(widget, R.id.tv_empty));
    }

    /**
     * Posts a Dispense command for the device to the test server; the reply is discarded.
     */
    private static void dispense(long deviceId) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("deviceId", deviceId);
        Cloud.call("/catfeeder.CommandApi/Dispense", p);
    }

    /**
     * The shadow of the application's AppWidgetManager keeps the widgets this class creates and
     * the views built for each id.
     */
    private static ShadowAppWidgetManager widgets() {
        return Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** A widget of this kind on the home screen, with the app's widget service bound as the system would. */
    private static int createWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        // The service is created so its binder exists; registering that binder for the service's
        // component means a bind from the app gets it directly.
        DeviceAppWidgetService service = Robolectric.buildService(DeviceAppWidgetService.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DeviceAppWidgetService.class), service.onBind(new Intent()));
        return widgets().createWidget(provider, layout);
    }

    /**
     * The empty-state overlay of the given widget, null if that view is missing.
     */
    private static View empty(int widget) {
        return widgets().getViewFor(widget).findViewById(R.id.tv_empty);
    }

    /**
     * Returns null for a missing view or one that is not a TextView, so wait predicates compare
     * with "x".equals(...) and never dereference it.
     */
    private static String text(int widget, int viewId) {
        View view = widgets().getViewFor(widget).findViewById(viewId);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The first device row of the picker. */
    private static View row(RecyclerView list) {
        // A fixed exact 1080 by 1920 pixel size; RecyclerView creates its row children during
        // layout, so without measure and layout getChildCount would stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Null while no row exists yet, which the family test's wait polls on.
        return list.getChildCount() < 1 ? null : list.getChildAt(0);
    }
}
