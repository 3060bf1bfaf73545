package com.oblenor.feature.device.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.event.DeviceDataReceiveEvent;
import com.oblenor.common.router.device.GuideStation;
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity;
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederBowlFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederPutFoodFragment;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.routes.DeviceRoutes;
import app.support.AppInfo;
import manager.DeviceManager;

/** The feeder's setup guide resumed at its bowl step: confirming tells the server and moves on to putting food in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGuideActivityTest {

    @Test
    public void theFeederGuideRecordsTheBowlStepAndGoesOnToPuttingFoodIn() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        DeviceManager.getInstance().setCurrentDevice(id, 0L);
        // as the settings' guide-step row does: the device posted, then the guide at the step to resume
        ((DeviceDataReceiveEvent) EventBus.getPosterChannel(DeviceDataReceiveEvent.class)).onDeviceDataReceive(
                DeviceManager.getInstance().getCurrentDevice(),
                AppInfo.getGson().fromJson(DeviceRemindSettingActivityTest.info(id), DeviceDetailEntity.class));
        GuideStation station = DeviceRoutes.guideStation();
        station.step = 2;
        station.model = "u20";
        DeviceGuideActivity guide = Robolectric.buildActivity(DeviceGuideActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().windowFocusChanged(true).get();
        assertTrue(shown(guide) instanceof DeviceGuideCatFeederBowlFragment);

        ((DeviceGuideCatFeederBowlFragment) shown(guide)).getConfirmButton().performClick();
        Cloud.until(() -> shown(guide) instanceof DeviceGuideCatFeederPutFoodFragment);

        assertTrue(shown(guide) instanceof DeviceGuideCatFeederPutFoodFragment);
        assertEquals(2, DeviceRemindSettingActivityTest.info(id).get("initStep").getAsInt());
    }

    private static Fragment shown(DeviceGuideActivity guide) {
        Fragment host = guide.getSupportFragmentManager().findFragmentById(R.id.fg_nav);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
