/*
 * Opens the cat editors that return a result, each built from its route station's intent, and
 * checks the result code, extras and finishing. The nickname test needs no server; the breed tests
 * sign in and wait for the five breeds Cloud publishes. openBreeds() builds a fresh picker each
 * time, and the cache test empties the published list between two opens to prove the second list
 * comes from storage. row() finds a breed row by its text and fails the test if it is absent, so
 * the list must already be laid out.
 */
package com.oblenor.feature.cat.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.oblenor.app.Cloud;
import com.oblenor.common.router.cat.BreedsStation;
import com.oblenor.common.router.cat.NicknameStation;
import com.oblenor.feature.cat.view.fragment.SetBreedFragment;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.routes.CatRoutes;
import app.support.CacheHolder;
import device.holder.ApiConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editors a cat's settings open for a result: nickname and breed (its list kept for when the server has none). */
@RunWith(RobolectricTestRunner.class)
public class CatEditorsTest {

    /** The nickname comes prefilled; one over 10 characters is refused, a valid one is returned. */
    @Test
    public void nicknameEditorReturnsTheTypedName() throws Exception {
        NicknameStation station = new NicknameStation();
        // The route's class name must be the editor's activity so createIntent targets it.
        station.setRoute("Cat", CatRoutes.nicknamePaths[0], CatNicknameActivity.class.getName());
        station.nickname = "Tom";
        CatNicknameActivity editor = Robolectric.buildActivity(CatNicknameActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The station's nickname extra prefills the input.
        assertEquals("Tom", editor.getNicknameInput().getText().toString());

        // "Whiskersmore" has 12 characters, more than the 10 allowed, so confirm is off and the
        // warning shows; "Whiskers" has 8.
        editor.getNicknameInput().setText("Whiskersmore");
        assertFalse(editor.getConfirmButton().isEnabled());
        assertEquals(View.VISIBLE, editor.getWarnView().getVisibility());
        editor.getNicknameInput().setText("Whiskers");
        assertTrue(editor.getConfirmButton().isEnabled());
        editor.getConfirmButton().performClick();
        // The typed name comes back under NICKNAME_KEY with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Whiskers", shadowOf(editor).getResultIntent().getStringExtra(ApiConstants.NICKNAME_KEY));
        assertTrue(editor.isFinishing());
    }

    /** The server's breed list shows with the cat's breed ticked; a tap on another returns it and closes. */
    @Test
    public void breedPickerReturnsTheTappedBreed() throws Exception {
        Cloud.signIn();
        BreedsStation station = new BreedsStation();
        station.setRoute("Cat", CatRoutes.managerPaths[0], CatBreedsActivity.class.getName());
        // The current breed is passed in so the picker can tick it.
        station.breedId = 2;
        station.name = "Burmese";
        CatBreedsActivity picker = Robolectric.buildActivity(CatBreedsActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        SetBreedFragment breeds = (SetBreedFragment) picker.getSupportFragmentManager().findFragmentById(R.id.fg_content);
        // The list loads asynchronously; until five rows exist, rows and ticks cannot be checked.
        Cloud.until(() -> breeds.getBreedList().size() == 5);
        assertEquals(5, breeds.getBreedList().size());

        RecyclerView list = breeds.getBreedRecyclerView().getRecyclerView();
        // Laying out at 1080 by 5000 px creates every row so that row() can find both breeds.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        assertTrue(((CheckBox) row(list, "Burmese").findViewById(R.id.cb_select)).isChecked());
        assertFalse(((CheckBox) row(list, "Sphynx").findViewById(R.id.cb_select)).isChecked());

        // One tap on a row returns it; there is no confirm step.
        row(list, "Sphynx").findViewById(R.id.item_root).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Sphynx comes back with id 5 and its name, and the picker finishes.
        assertEquals(5, result.getIntExtra(ApiConstants.BREED_ID, 0));
        assertEquals("Sphynx", result.getStringExtra(ApiConstants.BREED_NAME));
        assertTrue(picker.isFinishing());
    }

    /** The picker keeps the server's breed list; opened again while the server lists none, it shows the kept one. */
    @Test
    public void breedListIsServedFromItsCacheOnASecondOpen() throws Exception {
        Cloud.signIn();
        SetBreedFragment first = openBreeds();
        Cloud.until(() -> first.getBreedList().size() == 5);
        // The first load stores the server's list in the default cache under cat_breed_info.
        assertTrue(CacheHolder.getDefaultCache().getString("cat_breed_info", "").contains("Maine Coon"));

        // An empty published list means the second open can only reach five rows through the
        // cache.
        Cloud.state().publishBreeds(new JsonArray());
        try {
            SetBreedFragment second = openBreeds();
            Cloud.until(() -> second.getBreedList().size() == 5);
            assertEquals(5, second.getBreedList().size());
        } finally {
            // Restores the server's default breeds even if the asserts fail, so later tests see
            // five breeds.
            Cloud.state().publishBreeds(null);
        }
    }

    /**
     * No breed id or name is set, so the picker opens with nothing preselected.
     */
    private static SetBreedFragment openBreeds() {
        BreedsStation station = new BreedsStation();
        station.setRoute("Cat", CatRoutes.managerPaths[0], CatBreedsActivity.class.getName());
        CatBreedsActivity picker = Robolectric.buildActivity(CatBreedsActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        return (SetBreedFragment) picker.getSupportFragmentManager().findFragmentById(R.id.fg_content);
    }

    private static View row(RecyclerView list, String breed) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_breed);
            if (name != null && breed.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        // Fails at once when no laid-out row shows the breed.
        throw new AssertionError("no row " + breed);
    }
}
