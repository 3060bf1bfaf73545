/*
 * Checks that the widget configuration page lists the user's devices, and that picking one saves
 * that device for the widget. The test binds DeviceAppWidgetService through the Robolectric
 * application shadow. It creates a widget for DeviceWhiteWidgetProvider with matching provider
 * info. It opens the page with that widget's id, as the system's configuration launch would. After
 * a row is clicked, the user cache must hold JSON with the device id and widget type under a key
 * built from the widget id. The activity result must also be OK.
 */
package com.oblenor.feature.device.view.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblenor.app.Cloud;
import com.oblenor.feature.device.view.appwidget.DeviceWhiteWidgetProvider;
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

import static org.junit.Assert.assertEquals;

/** Widget configuration: the user's devices to pick from; the picked one is saved for the widget. */
@RunWith(RobolectricTestRunner.class)
public class PelraRoConfigActivityTest {

    @Test
    public void pickingADeviceSavesItForTheWidget() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u30");
        // the widget provider binds the app's widget service, as the system would
        DeviceAppWidgetService service = Robolectric.buildService(DeviceAppWidgetService.class).create().get();
        // Any bindService call for this component now receives the binder of the service built
        // above.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DeviceAppWidgetService.class), service.onBind(new Intent()));
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget returns the new widget's id. putWidgetInfo then gives that id provider info
        // naming DeviceWhiteWidgetProvider.
        int widget = widgets.createWidget(DeviceWhiteWidgetProvider.class, R.layout.device_appwidget_white);
        AppWidgetProviderInfo white = new AppWidgetProviderInfo();
        white.provider = new ComponentName(RuntimeEnvironment.getApplication(), DeviceWhiteWidgetProvider.class);
        widgets.putWidgetInfo(widget, white);
        // The widget id travels in EXTRA_APPWIDGET_ID, the same extra the page reads to know which
        // widget it configures.
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        PelraRoConfigActivity screen = Robolectric.buildActivity(PelraRoConfigActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_devices);

        Cloud.until(() -> row(list) != null);
        row(list).performClick();
        // The cache key ends in the widget id; for example, widget 5 gives
        // "user_device_app_widget_id_5".
        String key = "user_device_app_widget_id_" + widget;
        // A missing key reads as an empty string here, so the wait ends only once something has
        // been saved.
        Cloud.until(() -> !CacheHolder.getUserCache().getString(key, "").isEmpty());

        JsonObject saved = JsonParser.parseString(CacheHolder.getUserCache().getString(key, "")).getAsJsonObject();
        assertEquals(id, saved.get("deviceId").getAsLong());
        // Saving must record widget type 2 along with the device id.
        assertEquals(2, saved.get("appWidgetType").getAsInt());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
    }

    /** The first device row, after the group's title row. */
    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Child 0 is the group's title row, so fewer than two children returns null and keeps
        // Cloud.until polling.
        return list.getChildCount() < 2 ? null : list.getChildAt(1);
    }
}
