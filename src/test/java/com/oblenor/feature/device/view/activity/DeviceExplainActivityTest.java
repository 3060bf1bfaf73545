package com.oblenor.feature.device.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.feature.device.event.DeviceExplainEvent;
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity;
import com.oblenor.lib.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.model.Device;
import app.device.model.UpdateInfo;
import app.routes.RouteResolver;
import app.support.AppInfo;
import manager.DeviceManager;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.device;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static org.junit.Assert.assertTrue;

/** A part explained: the explain page of the waste box shows what the server says of it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceExplainActivityTest {

    @Test
    public void showsTheServersExplanation() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        DeviceManager.getInstance().setCurrentDevice(id, 0L);
        Device current = DeviceManager.getInstance().getCurrentDevice();
        ((DeviceExplainEvent) EventBus.getPosterChannel(DeviceExplainEvent.class))
                .onDataReceive(current, AppInfo.getGson().fromJson(info(id), DeviceDetailEntity.class), new UpdateInfo());

        DeviceExplainActivity screen = Robolectric.buildActivity(DeviceExplainActivity.class,
                RouteResolver.toStation("melvilia://router/device/explain?type=box").createIntent(RuntimeEnvironment.getApplication()))
                .setup().windowFocusChanged(true).get();

        JsonObject explain = device(id);
        explain.addProperty("type", "box");
        String content = Cloud.call("/catta.InfoApi/GetExplain", explain).get("content").getAsString();
        View page = screen.findViewById(android.R.id.content);
        Cloud.until(() -> shows(page, content));
        assertTrue(shows(page, content));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
