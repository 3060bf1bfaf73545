/*
 * Robolectric tests of DevicePlanAddActivity. Each sets the screen's plan fields directly,
 * submits, and then reads the feeder's dispenseMode back from the server through
 * DeviceRemindSettingActivityTest.info. The first test seeds a one-meal plan and checks that the
 * new meal is appended after it, with the other dispenseMode fields left as they were. The second
 * adds a meal on firmware 1.2.0 and finds it under a weekday in mealPlans. Both end with the
 * screen finishing.
 */
package com.oblenor.feature.device.view.activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.device;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A meal plan added joins the plans the feeder keeps (older firmware: one list; newer: per weekday); the page then closes. */
@RunWith(RobolectricTestRunner.class)
public class DevicePlanAddActivityTest {

    @Test
    public void addedPlanJoinsTheKeptPlans() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        // device(id) gives the request body the DispenseMode call is built on, and the seeded plan
        // fields are added to it.
        JsonObject period = device(id);
        period.addProperty("mode", 3);
        period.addProperty("onceWeight", 10);
        period.addProperty("minBowlWeight", 15);
        period.addProperty("totalWeight", 500);
        JsonArray plans = new JsonArray();
        JsonObject breakfast = new JsonObject();
        breakfast.addProperty("name", "Breakfast");
        breakfast.addProperty("weight", 20);
        breakfast.addProperty("hour", 7);
        breakfast.addProperty("minute", 0);
        plans.add(breakfast);
        period.add("plans", plans);
        // The server starts with mode 3, minBowlWeight 15 and one breakfast meal at 7:00.
        Cloud.call("/catfeeder.SettingApi/DispenseMode", period);
        DevicePlanAddActivity screen = open(DevicePlanAddActivity.class, id);
        // The plan fields are set on the screen directly, not through its pickers, and submitting
        // then sends them.
        screen.planName = "Supper";
        screen.planHour = 18;
        screen.planMinute = 30;
        screen.planWeight = 40;

        screen.findViewById(R.id.tv_submit).performClick();

        // The save is asynchronous, so the test polls the server until its plans list reaches two.
        Cloud.until(() -> kept(id).size() == 2);
        JsonArray kept = kept(id);
        assertEquals(2, kept.size());
        // The seeded breakfast keeps index 0, so the new meal is appended after it rather than
        // replacing it.
        assertEquals("Breakfast", kept.get(0).getAsJsonObject().get("name").getAsString());
        JsonObject supper = kept.get(1).getAsJsonObject();
        assertEquals("Supper", supper.get("name").getAsString());
        assertEquals(18, supper.get("hour").getAsInt());
        assertEquals(30, supper.get("minute").getAsInt());
        assertEquals(40, supper.get("weight").getAsInt());
        // mode and minBowlWeight still hold their seeded 3 and 15, so adding a meal leaves the
        // rest of dispenseMode alone.
        assertEquals(3, info(id).getAsJsonObject("settingState").getAsJsonObject("dispenseMode").get("mode").getAsInt());
        assertEquals(15, info(id).getAsJsonObject("settingState").getAsJsonObject("dispenseMode").get("minBowlWeight").getAsInt());
        Cloud.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newerFeederKeepsTheMealOnItsWeekday() throws Exception {
        Cloud.signIn();
        // Firmware 1.2.0 is the newer firmware, which keeps its meals per weekday.
        long id = Cloud.addDevice("u20", "1.2.0");
        DevicePlanAddActivity screen = open(DevicePlanAddActivity.class, id);
        screen.planName = "Lunch";
        screen.planHour = 12;
        screen.planMinute = 15;
        screen.planWeight = 30;

        screen.findViewById(R.id.tv_submit).performClick();

        Cloud.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The new lunch shows up under "sun", and that day's count is 1.
        JsonObject sunday = info(id).getAsJsonObject("settingState").getAsJsonObject("dispenseMode")
                .getAsJsonObject("mealPlans").getAsJsonObject("sun");
        assertEquals(1, sunday.get("count").getAsInt());
        JsonObject lunch = sunday.getAsJsonArray("mealPlans").get(0).getAsJsonObject();
        assertEquals("Lunch", lunch.get("name").getAsString());
        assertEquals(12, lunch.get("hour").getAsInt());
        assertEquals(15, lunch.get("minute").getAsInt());
        assertEquals(30, lunch.get("weight").getAsInt());
    }

    private static JsonArray kept(long id) {
        // Any failure from info is rethrown unchecked, so kept needs no throws clause and can sit
        // inside the wait condition.
        try {
            return info(id).getAsJsonObject("settingState").getAsJsonObject("dispenseMode").getAsJsonArray("plans");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
