package com.oblenor.feature.device.view.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.routes.RouteResolver;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static org.junit.Assert.assertTrue;

/** The litter box's guide pages opened from their links: the training guide counts as read, the sealed-door guide keeps the door open and closes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceU10GuidesTest {

    @Test
    public void trainingGuideOpenedIsRead() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");

        // Only building and setting up the activity is needed; the test never touches a view and
        // waits on the server flag alone.
        Robolectric.buildActivity(DeviceU10UsageGuideActivity.class, link("router/catta/howToTrainYourCatToUse", id)).setup();

        Cloud.until(() -> flag(id, "howToTrainRead"));
        assertTrue(flag(id, "howToTrainRead"));
    }

    @Test
    public void sealedDoorKeptOpenAndGuideCloses() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceU10SealDoorOutageActivity screen = Robolectric.buildActivity(DeviceU10SealDoorOutageActivity.class,
                link("router/catta/openSealedDoor", id)).setup().get();

        screen.findViewById(R.id.usage_btn).performClick();

        // Both conditions are waited on together, because the flag reaches the server and the page
        // finishes as separate steps.
        Cloud.until(() -> flag(id, "keepSealedDoorOpen") && screen.isFinishing());
        assertTrue(flag(id, "keepSealedDoorOpen"));
        assertTrue(screen.isFinishing());
    }

    private static Intent link(String path, long id) throws Exception {
        return RouteResolver.toStation("melvilia://" + path + "?deviceId=" + id + "&groupId=" + info(id).get("groupId").getAsLong())
                .createIntent(RuntimeEnvironment.getApplication());
    }

    private static boolean flag(long id, String name) {
        try {
            JsonObject state = info(id).getAsJsonObject("settingState");
            // A flag not yet in settingState reads as false, so Cloud.until keeps polling instead
            // of failing.
            return state.has(name) && state.get(name).getAsBoolean();
        } catch (Exception e) {
            // The checked exception from info is wrapped so flag can run inside the Cloud.until
            // lambda.
            throw new IllegalStateException(e);
        }
    }
}
