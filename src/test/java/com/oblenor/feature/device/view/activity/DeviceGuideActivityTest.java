/*
 * Robolectric tests that drive the device setup guide through its steps and then read the device
 * back from the server with DeviceRemindSettingActivityTest.info to check what each step kept.
 * Each test adds a device of one model through Cloud and opens the guide in one of three ways:
 * from a built GuideStation intent, from the settings' guide-step row (fromSettings, or that row
 * built by hand), or from the device page's setup prompt (guideFromPagePrompt). Step changes do
 * not happen at once, so each tap is followed by Cloud.until, waiting on a condition about the
 * step that shown() reports. shown() takes the step from the fg_nav host's child fragment manager.
 * tapNext and showing work a HorizontalSelectedView wheel through synthetic touches and through
 * the text it draws. Most tests end with the guide finishing and DeviceInfoActivity as the next
 * started activity.
 */
package com.oblenor.feature.device.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.event.DeviceDataReceiveEvent;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.common.router.device.GuideStation;
import com.oblenor.common.widget.HorizontalSelectedView;
import com.oblenor.common.widget.TimePickerView;
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity;
import com.oblenor.feature.device.view.fragment.DeviceDetailCommandsTest;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederBowlFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederModeFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederPutFoodFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31InstallFilterFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaActionFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaInitFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaSettingCleanFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaSettingRemindFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaSettingSandFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideHelpFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideU11AddSandFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideU11SelectSandFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideU11SmoothSandFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideU99RelationFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideU99RenameFragment;
import com.oblenor.feature.device.view.fragment.DeviceGuideU99TemperatureFragment;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.device.model2.ChartListEntity;
import app.device.model2.DeviceStatusInfo;
import app.device.model2.RecordListEntity;
import app.routes.DeviceRoutes;
import app.support.AppInfo;
import manager.DeviceManager;

/**
 * The setup guides: the feeder's resumed at its bowl step moves on to putting food in; the feeder's
 * (old and new firmware), the heater's and the fountain's, started from the settings, and the
 * litter boxes', started from the device page's setup prompt, run to their end and back to the
 * device page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceGuideActivityTest {

    @Test
    public void theFeederGuideRecordsTheBowlStepAndGoesOnToPuttingFoodIn() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        // The server's GetList answer is cached in DeviceManager before the device is picked by
        // id, and getCurrentDevice on the next statement hands that device to the posted event.
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        DeviceManager.getInstance().setCurrentDevice(id, 0L);
        // as the settings' guide-step row does: the device posted, then the guide at the step to resume
        ((DeviceDataReceiveEvent) EventBus.getPosterChannel(DeviceDataReceiveEvent.class)).onDeviceDataReceive(
                DeviceManager.getInstance().getCurrentDevice(),
                AppInfo.getGson().fromJson(DeviceRemindSettingActivityTest.info(id), DeviceDetailEntity.class));
        // Resuming at step 2 for a u20 is what the check below expects to open on the bowl step.
        GuideStation station = DeviceRoutes.guideStation();
        station.step = 2;
        station.model = "u20";
        // Every guide here is built with setup() and then windowFocusChanged(true), so the
        // activity is resumed and focused before its steps are read or tapped.
        DeviceGuideActivity guide = Robolectric.buildActivity(DeviceGuideActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().windowFocusChanged(true).get();
        assertTrue(shown(guide) instanceof DeviceGuideCatFeederBowlFragment);

        ((DeviceGuideCatFeederBowlFragment) shown(guide)).getConfirmButton().performClick();
        // The step switch does not happen within the click, so the test polls until the put-food
        // step is the primary fragment.
        Cloud.until(() -> shown(guide) instanceof DeviceGuideCatFeederPutFoodFragment);

        assertTrue(shown(guide) instanceof DeviceGuideCatFeederPutFoodFragment);
        // The server keeps initStep at 2, the step the station resumed at, after the bowl step is
        // confirmed.
        assertEquals(2, DeviceRemindSettingActivityTest.info(id).get("initStep").getAsInt());
    }

    @Test
    public void theFeederGuideRunsToItsEndAndBackToTheDevicePage() throws Exception {
        // On firmware 1.0.0 the meals sit in one flat "plans" array under dispenseMode.
        JsonArray meals = feederGuideRunToItsEnd("1.0.0", plan -> plan.getAsJsonArray("plans"));
        assertEquals(3, meals.size());
        assertEquals(7, meals.get(0).getAsJsonObject().get("hour").getAsInt());
    }

    @Test
    public void theFeederGuideOnFirmware115RunsToItsEndAndKeepsItsMeals() throws Exception {
        // On 1.1.5 the meals are read per weekday from mealPlans.mon.mealPlans, so this test
        // checks only Monday's list.
        JsonArray meals = feederGuideRunToItsEnd("1.1.5", plan -> plan.getAsJsonObject("mealPlans").getAsJsonObject("mon").getAsJsonArray("mealPlans"));
        assertEquals(3, meals.size());
        assertEquals(7, meals.get(0).getAsJsonObject().get("hour").getAsInt());
    }

    /**
     * A new feeder on this firmware: its guide, started from the settings, taken to its end with
     * meals at the times the page shows, the breakfast wheel tapped one value on; the weights kept
     * are the ones its wheels show. Answers the meals kept.
     */
    private static JsonArray feederGuideRunToItsEnd(String firmware, Function<JsonObject, JsonArray> meals) throws Exception {
        // Signing in comes first, because addDevice here takes the firmware explicitly, unlike
        // addDeviceAfterSignIn.
        Cloud.signIn();
        long id = Cloud.addDevice("u20", firmware);
        // Step "1" opens the guide on the feeding-mode step.
        DeviceGuideActivity guide = fromSettings(DeviceSettingsActivityTest.open(id), "1");
        assertTrue(shown(guide) instanceof DeviceGuideCatFeederModeFragment);

        // The timer layout picks the mode that is checked after the run as dispenseMode.mode 3.
        tap(guide, R.id.cat_feeder_guide_timer);
        DeviceGuideCatFeederModeFragment mode = (DeviceGuideCatFeederModeFragment) shown(guide);
        // tapNext places its touch from the wheel's width, and at width 0 the touch would land at
        // x 0, so the test waits for layout.
        Cloud.until(() -> mode.getBreakfastSelectView().getWidth() > 0);
        // With three values in view and a width of, say, 300, the touch lands at 150 + 100 = 250,
        // the centre of the right-hand third.
        tapNext(mode.getBreakfastSelectView(), 3);
        // All five wheels are read before confirming, in the order that the kept plan is compared
        // in below: once, total, breakfast, lunch, dinner.
        List<Integer> wheels = List.of(showing(mode.getOnceWeightSelectView()), showing(mode.getTotalWeightSelectView()),
                showing(mode.getBreakfastSelectView()), showing(mode.getLunchSelectView()), showing(mode.getDinnerSelectView()));
        // From here each confirm moves on one step (mode, bowl, put food, help), and each is
        // followed by a wait for the next fragment.
        tap(guide, R.id.cat_feeder_guide_confirm);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideCatFeederBowlFragment);
        tap(guide, R.id.cat_feeder_guide_confirm);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideCatFeederPutFoodFragment);
        tap(guide, R.id.cat_feeder_guide_confirm);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideHelpFragment);
        tap(guide, R.id.btn_next);

        // The help page's next button ends the guide, and the finish comes asynchronously.
        Cloud.until(guide::isFinishing);
        assertBackOnTheDevicePage(guide, id);
        // dispenseMode under settingState holds both the mode and the weights that the wheels
        // showed.
        JsonObject plan = DeviceRemindSettingActivityTest.info(id).getAsJsonObject("settingState").getAsJsonObject("dispenseMode");
        assertEquals(3, plan.get("mode").getAsInt());
        JsonArray kept = meals.apply(plan);
        // List equality checks the values and their order together, so a lunch weight kept under
        // breakfast fails here.
        assertEquals(wheels, List.of(plan.get("onceWeight").getAsInt(), plan.get("totalWeight").getAsInt(),
                weight(kept, 0), weight(kept, 1), weight(kept, 2)));
        return kept;
    }

    private static int weight(JsonArray meals, int i) {
        // JsonArray.get throws IndexOutOfBoundsException when fewer than i + 1 meals were kept.
        return meals.get(i).getAsJsonObject().get("weight").getAsInt();
    }

    /** Taps the wheel, showing this many values, on the one right of its middle, as the user picks the next value. */
    private static void tapNext(HorizontalSelectedView wheel, int seen) {
        // The first term is the middle of the wheel, and the second is one value's width, so the
        // touch lands one value right of the middle. With 5 values on a width of 500, x = 250 +
        // 100 = 350.
        float x = wheel.getWidth() / 2f + wheel.getWidth() / (float) seen;
        // The down and up share one point and one time with no move between them, so the wheel
        // gets a tap, not a drag; y is 1, just inside the top edge.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** The number the wheel draws in its middle (the one drawn with its unit, "g"). */
    private static int showing(HorizontalSelectedView wheel) {
        List<String> drawn = new ArrayList<>();
        // The wheel draws onto a Canvas over a 1x1 bitmap, where only drawText is overridden;
        // every other draw goes to the tiny bitmap, and the texts are captured.
        wheel.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only texts ending in "g" are kept, with the unit cut off, so "25g" is stored as
                // "25".
                if (text.endsWith("g")) {
                    drawn.add(text.substring(0, text.length() - 1));
                }
            }
        });
        // The first "g" text is taken as the middle value. If none was drawn, get(0) throws, and a
        // number with other characters makes parseInt throw.
        return Integer.parseInt(drawn.get(0));
    }

    @Test
    public void theHeaterGuideRunsToItsEndAndBackToTheDevicePage() throws Exception {
        // The u99 is the model that fromSettings sends through onSettingItemClick2.
        long id = Cloud.addDeviceAfterSignIn("u99");
        // its page prompts to finish the setup until the guide is done
        DeviceDetailFragment page = DeviceDetailCommandsTest.open(id);
        // addView is set asynchronously, so the page is polled until the setup prompt exists
        // before checking that it is shown.
        Cloud.until(() -> page.addView != null);
        assertTrue(page.addView.isShown());
        DeviceGuideActivity guide = fromSettings(DeviceSettingsActivityTest.open(id), "1");
        // Starting at step "1", the heater's first step is renaming.
        assertTrue(shown(guide) instanceof DeviceGuideU99RenameFragment);

        ((DeviceGuideU99RenameFragment) shown(guide)).getRenameEdit().setText("Warmer");
        tap(guide, R.id.btn_confirm);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideU99RelationFragment);
        tap(guide, R.id.btn_confirm);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideU99TemperatureFragment);
        // The whole window is drawn onto a bitmap of its own size, which runs the temperature
        // step's drawing before it is confirmed.
        View step = guide.getWindow().getDecorView();
        step.draw(new Canvas(Bitmap.createBitmap(step.getWidth(), step.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(guide, R.id.btn_confirm);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideHelpFragment);
        tap(guide, R.id.btn_next);

        Cloud.until(guide::isFinishing);
        assertBackOnTheDevicePage(guide, id);
        JsonObject kept = DeviceRemindSettingActivityTest.info(id);
        assertEquals("Warmer", kept.get("name").getAsString());
        // The test never sets a temperature, so 25 is the value the temperature step held when it
        // was confirmed.
        assertEquals(25, kept.getAsJsonObject("settingState").get("targetTemperature").getAsInt());
    }

    @Test
    public void theFountainGuidePassesItsWaterLevelStepAndRunsToItsEnd() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u30");
        DeviceSettingsActivity settings = DeviceSettingsActivityTest.open(id);
        // The guide-step row is built by hand with value "1" and passed to onSettingItemClick.
        // fromSettings would have used onItemClick for this model.
        SettingItem row = new SettingItem(1);
        row.setTitle(StringUtils.getString(R.string.device_settings_guide_step));
        row.setValue("1");
        settings.onSettingItemClick(row, (DeviceDetailEntity) settings.getDeviceDetail());
        // The guide is built from whatever intent the settings screen started.
        DeviceGuideActivity guide = Robolectric.buildActivity(DeviceGuideActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().windowFocusChanged(true).get();

        // periodic cleaning, its hour wheel dragged on from 19
        tap(guide, R.id.cb_period);
        TimePickerView picker = shown(guide).requireView().findViewById(R.id.tp_time);
        // The picker's first child is the hour column.
        View hours = picker.getChildAt(0);
        // The drag goes from y 100 to y 40 over 200 ms, 60 px upwards, which moves the hour wheel
        // off 19.
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 10, 40, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 10, 40, 0));
        // Idling the main looper for a second lets the wheel finish settling before steps change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // clean mode, filter, water tank, pump, then the water level's first page
        for (int step = 1; step <= 5; step++) {
            View next = shown(guide).requireView().findViewById(R.id.btn_next);
            next.performClick();
            // The wait compares view references, so it ends only when a new step's btn_next
            // replaces this one, not when the same button is redrawn.
            Cloud.until(() -> shown(guide).requireView().findViewById(R.id.btn_next) != next);
        }
        // the device adjusts its bowl and says so: the step offers to go on at its next look (5 s), not after its tries run out
        View adjusted = shown(guide).requireView().findViewById(R.id.btn_next);
        // Here Cloud.until gets a second argument of 6, so the wait for the button runs past the
        // step's 5 s look.
        Cloud.until(() -> adjusted.getVisibility() == View.VISIBLE, 6);
        assertEquals(View.VISIBLE, adjusted.getVisibility());
        adjusted.performClick();
        Cloud.until(() -> shown(guide) instanceof DeviceGuideHelpFragment);
        tap(guide, R.id.btn_next);

        Cloud.until(guide::isFinishing);
        // This guide's end is checked as initStep 6, not through assertBackOnTheDevicePage, which
        // expects 4.
        assertEquals(6, DeviceRemindSettingActivityTest.info(id).get("initStep").getAsInt());
        JsonObject clean = DeviceRemindSettingActivityTest.info(id).getAsJsonObject("settingState").getAsJsonObject("cleanMode");
        // Both checks read the picker's currentHour after the guide has finished: it moved off 19
        // and equals the hour kept in cleanMode.date.
        assertTrue(picker.currentHour != 19);
        assertEquals(picker.currentHour, clean.getAsJsonObject("date").get("hour").getAsInt());
        assertEquals(DeviceInfoActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // with the clean mode its guide kept, its page keeps its cards
        assertShowsItsCards(DeviceDetailCommandsTest.open(id));
    }

    @Test
    public void theMiniFountainsPageKeepsItsCardsAndShowsTheFlowModeItsGuidePicked() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u31");
        DeviceGuideActivity guide = guideFromPagePrompt(id);
        ((EditText) shown(guide).requireView().findViewById(R.id.device_guide_u31_rename_edit)).setText("Spring");
        tap(guide, R.id.device_guide_u31_rename_confirm);
        // findViewById returns null until the flow-mode step replaces the rename step, so the wait
        // is on the view existing.
        Cloud.until(() -> shown(guide).requireView().findViewById(R.id.device_guide_u31_water_model_smart_ly) != null);
        // The smart layout is the pick checked below as catspringMiniMode 2.
        tap(guide, R.id.device_guide_u31_water_model_smart_ly);
        tap(guide, R.id.device_guide_u31_water_model_confirm);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideCatSpringU31InstallFilterFragment);

        // the step keeps the mode picked as the device's flow mode: its page keeps its cards and shows it
        DeviceDetailFragment page = DeviceDetailCommandsTest.open(id);
        assertShowsItsCards(page);
        // The page must list a status item whose mini mode is 2, the mode the guide picked.
        assertTrue(page.adapter.getItemList().stream().anyMatch(item -> item instanceof DeviceStatusInfo && ((DeviceStatusInfo) item).getCatspringMiniMode() == 2));
        // and the settings' Flow mode row names it and opens its screen
        assertTrue(DeviceSettingsActivityTest.open(id).getItemList().stream().anyMatch(item -> item.getTitle().equals(guide.getString(R.string.device_settings_water_cycle_model))
                && item.getValue().equals(guide.getString(R.string.device_settings_water_cycle_model_rection))));
        // openFromList opens the Flow mode row and expects DeviceSettingNewCattaCleanActivity to
        // be the screen it starts.
        DeviceSettingsActivityTest.openFromList(id, R.string.device_settings_water_cycle_model, DeviceSettingNewCattaCleanActivity.class);
    }

    /** The fountain's page shows its info card, supply panels and chart, not only its name and timeline. */
    private static void assertShowsItsCards(DeviceDetailFragment page) {
        List<Object> items = page.adapter.getItemList();
        // Each of the three item types must appear at least once; their order and counts are not
        // checked.
        assertTrue(items.stream().anyMatch(item -> item instanceof DeviceStatusInfo));
        assertTrue(items.stream().anyMatch(item -> item instanceof RecordListEntity));
        assertTrue(items.stream().anyMatch(item -> item instanceof ChartListEntity));
    }

    /** Opens the device's page and its guide from the page's prompt to finish the setup. */
    private static DeviceGuideActivity guideFromPagePrompt(long id) throws Exception {
        DeviceDetailFragment page = DeviceDetailCommandsTest.open(id);
        // addView is set asynchronously, and its tv_confirm is the prompt's button that starts the
        // guide.
        Cloud.until(() -> page.addView != null);
        page.addView.findViewById(R.id.tv_confirm).performClick();
        // The guide is built from the intent that the page's host activity started.
        return Robolectric.buildActivity(DeviceGuideActivity.class,
                shadowOf(page.requireActivity()).getNextStartedActivity()).setup().windowFocusChanged(true).get();
    }

    @Test
    public void aNewLitterBoxsGuideRunsFromItsDevicePageToItsEndAndBack() throws Exception {
        // The u10 litter box opens on its init step.
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceGuideActivity guide = guideFromPagePrompt(id);
        assertTrue(shown(guide) instanceof DeviceGuideCattaInitFragment);

        // the device inits, then the steps: manual cleaning, the box reminder, the capsule check
        // (on its own), sand, smoothing it, the help pages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        Cloud.until(() -> ((DeviceGuideCattaInitFragment) shown(guide)).btnNext.getVisibility() == View.VISIBLE);
        tap(guide, R.id.btn_next);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideCattaSettingCleanFragment);
        // cb_has is ticked on the manual-cleaning step before going on.
        tap(guide, R.id.cb_has);
        tap(guide, R.id.btn_next);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideCattaSettingRemindFragment);
        // The remind step is kept in a variable so its wheels can still be read after the guide
        // has moved on and finished.
        DeviceGuideCattaSettingRemindFragment remind = (DeviceGuideCattaSettingRemindFragment) shown(guide);
        tap(guide, R.id.btn_confirm);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideCattaSettingSandFragment);
        tap(guide, R.id.btn_next);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideCattaActionFragment);
        tap(guide, R.id.btn_next);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideHelpFragment);
        tap(guide, R.id.btn_next);

        Cloud.until(guide::isFinishing);
        assertEquals(DeviceInfoActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        JsonObject info = DeviceRemindSettingActivityTest.info(id);
        // needInit comes back false once the guide has ended.
        assertFalse(info.getAsJsonObject("statusInfo").get("needInit").getAsBoolean());
        // the reminder confirmed untouched keeps what its wheels show: every 3 days, at the hour
        // and minute they were opened at
        JsonObject kept = info.getAsJsonObject("settingState").getAsJsonObject("boxCleanRemindTime");
        assertEquals(3, kept.get("cycle").getAsInt());
        // nextTime is in epoch seconds and is read in the system zone, the zone in which the
        // wheels' hour and minute are compared.
        java.time.LocalDateTime next = java.time.LocalDateTime.ofInstant(
                java.time.Instant.ofEpochSecond(kept.get("nextTime").getAsLong()), java.time.ZoneId.systemDefault());
        assertEquals(remind.hourWheel.getCurrentItem(), next.getHour());
        assertEquals(remind.minuteWheel.getCurrentItem(), next.getMinute());
    }

    @Test
    public void theU11GuideRunsFromItsDevicePageThroughItsCleaningModeToItsEnd() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u11");
        DeviceGuideActivity guide = guideFromPagePrompt(id);

        // no kittens: cleaned every 2 hours, picked on the wheel from its 1
        tap(guide, R.id.cb_none);
        tap(guide, R.id.btn_next);
        Cloud.until(() -> shown(guide).requireView().findViewById(R.id.device_guide_u11_clean_model_timer_ly) != null);
        tap(guide, R.id.device_guide_u11_clean_model_timer_ly);
        HorizontalSelectedView hours = shown(guide).requireView().findViewById(R.id.device_guide_u11_clean_picker_select);
        Cloud.until(() -> hours.getWidth() > 0);
        // With five values in view, the touch lands one value right of the middle, moving the
        // hours from 1 to 2.
        tapNext(hours, 5);
        tap(guide, R.id.device_guide_u11_clean_confirm);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideU11AddSandFragment);
        tap(guide, R.id.btn_next);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideU11SmoothSandFragment);
        tap(guide, R.id.btn_next);
        Cloud.until(() -> shown(guide) instanceof DeviceGuideU11SelectSandFragment);
        // The mixed-sand layout is the pick kept as sandType 3.
        tap(guide, R.id.device_guide_u11_sand_mixed_ly);
        tap(guide, R.id.btn_next);
        // On the help page the wait also needs btn_next to be shown, since tapping an unshown
        // button would not end the guide.
        Cloud.until(() -> shown(guide) instanceof DeviceGuideHelpFragment && shown(guide).requireView().findViewById(R.id.btn_next).isShown());
        tap(guide, R.id.btn_next);

        Cloud.until(guide::isFinishing);
        assertTrue(guide.isFinishing());
        assertEquals(DeviceInfoActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        JsonObject kept = DeviceRemindSettingActivityTest.info(id).getAsJsonObject("settingState");
        // its page shows the mode picked
        assertTrue(DeviceDetailCommandsTest.open(id).adapter.getItemList().stream().anyMatch(item -> item instanceof DeviceStatusInfo
                && ((DeviceStatusInfo) item).getCattaModeContent().equals(StringUtils.getString(R.string.device_settings_clean_model_cycle))));
        // Two hours picked on the wheel are kept in seconds: 2 * 3600 = 7200.
        assertEquals(2 * 3600, kept.getAsJsonObject("cleanMode").get("autoInterval").getAsInt());
        assertEquals(3, kept.getAsJsonObject("sandType").get("type").getAsInt());
    }

    /** The guide as the settings' guide-step row starts it at this step, with the device handed over. */
    private static DeviceGuideActivity fromSettings(DeviceSettingsActivity settings, String step) {
        // Only the title and value are set on the row, and the value is the step the guide starts
        // at.
        SettingItem row = new SettingItem(1);
        row.setTitle(StringUtils.getString(R.string.device_settings_guide_step));
        row.setValue(step);
        DeviceDetailEntity detail = (DeviceDetailEntity) settings.getDeviceDetail();
        // A detail whose status text is "u99" goes through onSettingItemClick2; every other detail
        // goes through onItemClick.
        if ("u99".equals(detail.getStatusText())) {
            settings.onSettingItemClick2(row, detail);
        } else {
            settings.onItemClick(row, detail);
        }
        // The guide is built from the intent that the settings screen started on that click.
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(DeviceGuideActivity.class, next).setup().windowFocusChanged(true).get();
    }

    private static void tap(DeviceGuideActivity guide, int id) {
        // The id is looked up only in the current step's view, so it must belong to that step; a
        // missing id gives a null view and the click throws.
        shown(guide).requireView().findViewById(id).performClick();
    }

    /** The guide closed on its last step, told the server so (the device needs no more setup), and opened the device page. */
    private static void assertBackOnTheDevicePage(DeviceGuideActivity guide, long id) throws Exception {
        assertTrue(guide.isFinishing());
        // A guide run to its end leaves initStep at 4 on the server.
        assertEquals(4, DeviceRemindSettingActivityTest.info(id).get("initStep").getAsInt());
        assertFalse(DeviceRemindSettingActivityTest.info(id).getAsJsonObject("statusInfo").get("needInit").getAsBoolean());
        Intent page = shadowOf(guide).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), page.getComponent().getClassName());
    }

    private static Fragment shown(DeviceGuideActivity guide) {
        // The step screens live in the fg_nav host's child manager, and the current one is its
        // primary navigation fragment; the result is null while the host is absent.
        Fragment host = guide.getSupportFragmentManager().findFragmentById(R.id.fg_nav);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
