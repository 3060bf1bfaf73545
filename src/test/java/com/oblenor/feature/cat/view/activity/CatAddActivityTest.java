/*
 * Drives the add-cat wizard through each step with a signed-in server session, then reads the new
 * cat back from the server and from its settings page to check every answer arrived. The step
 * helper waits until the navigation host's primary fragment is the expected step, so each test
 * line runs only once the wizard has moved on. The main looper is idled explicitly after clicks,
 * because dialogs and delayed step changes are posted to it. A second test checks that the manual
 * weight dialog rejects a lone dot.
 */
package com.oblenor.feature.cat.view.activity;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.common.router.cat.SettingsStation;
import com.oblenor.feature.cat.view.fragment.SetBirthdayFragment;
import com.oblenor.feature.cat.view.fragment.SetBreedFragment;
import com.oblenor.feature.cat.view.fragment.SetGenderFragment;
import com.oblenor.feature.cat.view.fragment.SetGenitalFragment;
import com.oblenor.feature.cat.view.fragment.SetNameFragment;
import com.oblenor.feature.cat.view.fragment.SetWeightFragment;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.cat.ui.CatInputWeightDialog;
import app.routes.CatRoutes;
import device.holder.ApiConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add-cat wizard: name, breed, birthday, gender, neutered, weight, then the cat is created at the server and its settings show it. */
@RunWith(RobolectricTestRunner.class)
public class CatAddActivityTest {

    @Test
    public void wizardStepsCreateTheCatWithEveryAnswer() throws Exception {
        Cloud.signIn();
        CatAddActivity wizard = Robolectric.buildActivity(CatAddActivity.class).setup().get();

        SetNameFragment name = (SetNameFragment) step(wizard, SetNameFragment.class);
        name.getNameInput().setText("Oscar");
        // Confirming without a photo opens a dialog, so the looper is idled before that dialog is
        // looked up.
        name.getView().findViewById(R.id.btn_confirm).performClick();
        idle();
        // no photo: the dialog asks, confirm goes on without one
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        SetBreedFragment breed = (SetBreedFragment) step(wizard, SetBreedFragment.class);
        // The breed list loads asynchronously, and the wait is for exactly five entries to be
        // present before any rows are searched.
        Cloud.until(() -> breed.getBreedList().size() == 5);
        RecyclerView list = breed.getBreedRecyclerView().getRecyclerView();
        // The list is measured and laid out at 1080 by 5000 pixels so that the adapter binds its
        // rows as children, because the loop below only sees child views that are attached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_breed);
            // A row whose breed text view is absent is skipped, and every row matching the text is
            // clicked.
            if (text != null && "Maine Coon".contentEquals(text.getText())) {
                list.getChildAt(i).findViewById(R.id.item_root).performClick();
            }
        }

        TextView skip = step(wizard, SetBirthdayFragment.class).getView().findViewById(R.id.tv_skip);
        assertEquals("Skip", skip.getText().toString());
        skip.performClick();
        // a second, different answer within the delay is the one kept
        step(wizard, SetGenderFragment.class).getView().findViewById(R.id.ib_male).performClick();
        // Half a second passes before the female choice, which falls inside the delay. The full
        // second afterwards lets the delay run out so the wizard advances to the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        step(wizard, SetGenderFragment.class).getView().findViewById(R.id.ib_female).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        step(wizard, SetGenitalFragment.class).getView().findViewById(R.id.btn_none).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        step(wizard, SetGenitalFragment.class).getView().findViewById(R.id.btn_has).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Fragment weight = step(wizard, SetWeightFragment.class);
        weight.getView().findViewById(R.id.tv_change).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the floating dialog is wide enough to type in and to tap OK
        assertTrue(dialog.findViewById(R.id.et_weight).getWidth() > DensityUtil.dp2px(200f));
        assertTrue(dialog.findViewById(R.id.btn_confirm).getWidth() > DensityUtil.dp2px(200f));
        ((EditText) dialog.findViewById(R.id.et_weight)).setText("5.2");
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
        weight.getView().findViewById(R.id.btn_confirm).performClick();
        // Finishing the activity marks the end of the wizard, once the create call has returned.
        Cloud.until(wizard::isFinishing);
        assertTrue(wizard.isFinishing());

        JsonObject cat = null;
        // After this loop, cat holds the info of the last member of the last group listed. If no
        // members are listed, cat stays null and the assertion below throws.
        for (JsonElement group : Cloud.read("/cat.CatApi/GetMatchList").getAsJsonObject().getAsJsonArray("list")) {
            for (JsonElement member : group.getAsJsonObject().getAsJsonArray("catList")) {
                cat = Cloud.call("/cat.CatApi/GetInfo", idOf(member));
            }
        }
        assertEquals("Oscar", cat.get("nickname").getAsString());
        assertEquals(3, cat.getAsJsonObject("breed").get("bid").getAsInt());
        assertEquals(ApiConstants.GENDER_FEMALE_NEUTERED, cat.get("sex").getAsInt());
        assertEquals(0, cat.get("state").getAsInt());
        // The weight of 5.2 typed in the dialog is stored as 5200, which is 1000 times the
        // kilogram value, and settings shows it as "5.2kg".
        assertEquals(5200, cat.get("weight").getAsInt());

        // the cat's settings read back what the wizard was told
        SettingsStation station = CatRoutes.settingsStation();
        station.catId = cat.get("catId").getAsLong();
        CatSettingsActivity settings = Robolectric.buildActivity(CatSettingsActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Calling this explicitly starts the profile load, and the next line waits for the
        // nickname to arrive.
        settings.onWindowFirstShow();
        Cloud.until(() -> "Oscar".equals(settings.getCatProfile().getNickname()));
        assertEquals("Female (spayed)", value(settings, R.string.cat_settings_gender));
        // A null result means settings shows no state row at all.
        assertEquals(null, value(settings, R.string.cat_settings_state));
        assertEquals("5.2kg", value(settings, R.string.cat_settings_weight));
    }

    /** A lone dot typed in the manual weight dialog leaves confirm off. */
    @Test
    public void loneDotInTheWeightDialogLeavesConfirmOff() throws Exception {
        Cloud.signIn();
        CatAddActivity wizard = Robolectric.buildActivity(CatAddActivity.class).setup().get();
        CatInputWeightDialog dialog = new CatInputWeightDialog(wizard);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_weight)).setText(".");
        // The dialog's text watcher runs on setText, so the button state is already updated when
        // it is read here.
        assertFalse(dialog.findViewById(R.id.btn_confirm).isEnabled());
    }

    /** The value of the settings row with this title; null without such a row. */
    private static String value(CatSettingsActivity settings, int title) {
        // Rows that are not SettingItem are passed over. The title id is resolved to its string
        // and compared, and the first matching row wins.
        for (Object row : settings.getItemList()) {
            if (row instanceof SettingItem && settings.getString(title).equals(((SettingItem) row).getTitle())) {
                return ((SettingItem) row).getValue();
            }
        }
        return null;
    }

    private static JsonObject idOf(JsonElement member) {
        // Builds the GetInfo request body, which carries only the member's catId.
        JsonObject id = new JsonObject();
        id.add("catId", member.getAsJsonObject().get("catId"));
        return id;
    }

    /** The wizard step the navigation host shows, once it is this one. */
    private static Fragment step(CatAddActivity wizard, Class<? extends Fragment> type) throws InterruptedException {
        // The wait is for an instance of the type, but the assertion then requires the exact
        // class, so a subclass fails here.
        Cloud.until(() -> type.isInstance(shown(wizard)));
        Fragment shown = shown(wizard);
        assertEquals(type, shown == null ? null : shown.getClass());
        return shown;
    }

    private static Fragment shown(CatAddActivity wizard) {
        // Returns null while the navigation host is not yet attached. In that case the step helper
        // keeps waiting.
        Fragment host = wizard.getSupportFragmentManager().findFragmentById(R.id.fg_nav);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
