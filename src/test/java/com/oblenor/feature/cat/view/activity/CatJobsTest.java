/*
 * Exercises the cat screens under Robolectric against Cloud: adding from the manager, typed and
 * ruler weights, and deleting. Cats are seeded over HTTP by addCat(), editScreen() opens
 * CatSettingsActivity for a cat and waits until its profile has loaded, and row() finds a settings
 * row by the title stored in its view tag. Results are checked at the server with
 * repository().fetchBreedsByGroup, always after the screen's request has had time to return.
 * waitFor() polls for up to about twenty seconds; settle() simply runs the looper for about one
 * second, and idle() runs only the tasks already queued.
 */
package com.oblenor.feature.cat.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.app.Cloud;
import com.oblenor.app.Screens;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.feature.cat.view.widget.DividingRuleView;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.cat.ApiClient;
import app.cat.model.CatProfile;
import app.cat.model.GroupMember;
import app.cat.repository.CatMatchRepository;
import app.parse.CatApi;
import device.holder.ApiConstants;
import datasource.RemoteCatDataSource;
import app.routes.CatRoutes;
import com.oblenor.common.router.cat.SettingsStation;
import com.oblenor.lib.http.BizException;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cats: add from the manager list, the weight editor's kilogram entry, the weight ruler, delete. */
@RunWith(RobolectricTestRunner.class)
public class CatJobsTest {

    /** The manager's add button opens add mode; name and weight from their dialogs create the cat, and the list shows it. */
    @Test
    public void catAddedFromTheManagerIsCreatedWithItsWeightAndListed() throws Exception {
        Cloud.signIn("13900001001");
        CatManagerActivity manager = Robolectric.buildActivity(CatManagerActivity.class).setup().get();
        manager.onWindowFirstShow();
        // The manager's owner id arrives with its first load, and the add button needs it.
        waitFor(() -> manager.getOwnerId() != 0);

        manager.findViewById(R.id.ui_topbar_item_rgiht).performClick();
        // The add button starts the settings screen for a result; the recorded intent is replayed
        // below to build it.
        Intent add = shadowOf(manager).getNextStartedActivityForResult().intent;
        CatSettingsActivity settings = Robolectric.buildActivity(CatSettingsActivity.class, add).setup().get();
        assertTrue(settings.isAddMode());
        settings.onWindowFirstShow();
        idle();

        // The nickname row opens a dialog, which the activity exposes for typing and confirming.
        row(settings, R.string.cat_settings_nickname).performClick();
        settings.getNicknameDialog().inputView.setText("Mimi");
        settings.getNicknameDialog().confirmButton.performClick();
        // a second row tap within 500 ms counts as a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(settings, R.string.cat_settings_weight).performClick();
        idle();
        // Saving the ruler dialog unchanged keeps its default weight, which is read back from the
        // profile rather than hard-coded.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        int weighed = settings.getCatProfile().getWeight();
        assertTrue(weighed > 0);
        settings.getSubmitButton().performClick();
        waitFor(settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Delivers RESULT_OK to the manager as the finished settings screen would, which makes it
        // reload its list.
        shadowOf(manager).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> member(manager, "Mimi") != null);
        GroupMember mimi = member(manager, "Mimi");
        // The same fetch the other tests use for a cat's profile, here checking the stored weight
        // matches what the dialog saved.
        CatProfile saved = Cloud.await(repository().fetchBreedsByGroup(0, mimi.getCatId()));
        assertEquals(weighed, saved.getRealWeight());
    }

    /** 4.5 typed in the weight editor returns 4500; above 23 kg confirm stays off; the edit screen sends the grams. */
    @Test
    public void weightTypedInKilogramsReachesTheServerInGrams() throws Exception {
        Cloud.signIn("13900001002");
        CatProfile cat = addCat("Tom", 4000);

        CatWeightActivity editor = Robolectric.buildActivity(CatWeightActivity.class).setup().get();
        // 30 kg is over the 23 kg limit, so confirm is off and the warning is visible.
        editor.getWeightInput().setText("30");
        assertFalse(editor.getConfirmButton().isEnabled());
        assertEquals(View.VISIBLE, editor.getWarnView().getVisibility());
        editor.getWeightInput().setText("4.5");
        assertTrue(editor.getConfirmButton().isEnabled());
        editor.getConfirmButton().performClick();
        Intent result = shadowOf(editor).getResultIntent();
        // 4.5 kg × 1000 = 4500, returned as grams in EXTRA_WEIGHT.
        assertEquals(4500, result.getIntExtra(ApiConstants.EXTRA_WEIGHT, 0));

        CatSettingsActivity settings = editScreen(cat).get();
        // Delivers the editor's result straight to the edit screen, which then sends the new
        // weight.
        settings.onActivityResult(ApiConstants.REQUEST_WEIGHT, Activity.RESULT_OK, result);
        settle();
        assertEquals(4500, Cloud.await(repository().fetchBreedsByGroup(0, cat.getId())).getRealWeight());
    }

    /** A 5.2 kg cat's weight ruler opens at 5.2 kg; moved on to 6.1 kg, save stores 6100 g at the server. Its unset gender shows blank. */
    @Test
    public void weightRulerOpensAtTheCatsWeightAndSavesTheOneChosen() throws Exception {
        Cloud.signIn("13900001004");
        CatProfile cat = addCat("Tiger", 5200);
        CatSettingsActivity settings = editScreen(cat).get();
        // An unset gender hides the value view entirely rather than showing empty text.
        assertEquals(View.GONE, row(settings, R.string.cat_settings_gender).findViewById(R.id.tv_value).getVisibility());

        row(settings, R.string.cat_settings_weight).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView shown = dialog.findViewById(R.id.tv_weight_num);
        assertEquals("5.2KG", shown.getText().toString());
        // nine ticks of 0.1 kg to the right
        DividingRuleView ruler = dialog.findViewById(R.id.dividing_rule);
        // Each tick is 10 dp, so nine ticks move 9 × 0.1 kg: 5.2 + 0.9 = 6.1 kg, which is saved as
        // 6100 g.
        ruler.smoothScrollBy(DensityUtil.dp2px(10f) * 9, 0, null, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("6.1KG", shown.getText().toString());
        dialog.findViewById(R.id.tv_save).performClick();
        settle();
        assertEquals(6100, Cloud.await(repository().fetchBreedsByGroup(0, cat.getId())).getRealWeight());
    }

    /** Delete and confirm on the edit screen removes the cat on the server and closes with RESULT_OK. */
    @Test
    public void deletedCatIsGoneFromTheServer() throws Exception {
        Cloud.signIn("13900001003");
        CatProfile cat = addCat("Kitty", 4000);
        CatSettingsActivity settings = editScreen(cat).get();

        Screens.laidOut(settings.getRecyclerView()).findViewById(R.id.btn_delete).performClick();
        idle();
        settings.getDeleteDialog().confirmButton.performClick();
        waitFor(settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // After deletion the fetch must fail with a BizException; a successful fetch fails the
        // test.
        try {
            Cloud.await(repository().fetchBreedsByGroup(0, cat.getId()));
            throw new AssertionError("the cat is still on the server");
        } catch (BizException e) {
            // The test expects this specific error code for the missing cat.
            assertEquals(1102, e.errorInfo.code);
        }
    }

    /**
     * A new repository each call, built the same way the screens build theirs.
     */
    private static CatMatchRepository repository() {
        return new CatMatchRepository(new ApiClient(new CatApi()), new RemoteCatDataSource());
    }

    /**
     * Creates the cat directly over HTTP, with the weight in grams, before any screen opens.
     */
    private static CatProfile addCat(String name, int grams) {
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("nickname", name);
        params.put("realWeight", grams);
        CatApi api = new CatApi();
        return Cloud.await(network.HttpClient.getInstance().request(api.buildUrl(api.addCatPath), params, CatProfile.class, false, true));
    }

    private static ActivityController<CatSettingsActivity> editScreen(CatProfile cat) throws Exception {
        SettingsStation station = CatRoutes.settingsStation();
        station.catId = cat.getId();
        Intent intent = station.createIntent(RuntimeEnvironment.getApplication());
        ActivityController<CatSettingsActivity> controller = Robolectric.buildActivity(CatSettingsActivity.class, intent).setup();
        controller.get().onWindowFirstShow();
        // Waits for the loaded profile's nickname to match, so rows show the cat's data before
        // tests read them.
        waitFor(() -> cat.getNickname().equals(controller.get().getCatProfile().getNickname()));
        return controller;
    }

    /**
     * Rows are matched by the SettingItem stored in the view tag, not by visible text, because a
     * row's value may be blank or hidden.
     */
    private static View row(CatSettingsActivity settings, int title) {
        String text = settings.getString(title);
        RecyclerView list = Screens.laidOut(settings.getRecyclerView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View root = child.findViewById(R.id.item_root);
            // The tag sits on item_root when the row has one, otherwise on the row view itself;
            // the tapped view is chosen the same way.
            Object item = (root != null ? root : child).getTag(R.id.id_view_data);
            if (item instanceof SettingItem && text.equals(((SettingItem) item).getTitle())) {
                return root != null ? root : child;
            }
        }
        throw new AssertionError("no row " + text);
    }


    private static GroupMember member(CatManagerActivity manager, String name) {
        for (Object row : manager.getCatList()) {
            // Title rows in the manager list are skipped, so only cats match the name.
            if (row instanceof GroupMember && !((GroupMember) row).isTitle() && name.equals(((GroupMember) row).getNickname())) {
                return (GroupMember) row;
            }
        }
        return null;
    }

    /** Lets a request the screen sent come back. */
    private static void settle() throws InterruptedException {
        // A fixed one second of polling with no condition, for requests whose effect is checked
        // afterwards.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 800 rounds of 25 ms, about twenty seconds, running looper tasks so callbacks from the
     * background can land.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle after the condition holds runs tasks queued by the callback that made it
        // true.
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
