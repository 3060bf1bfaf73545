/*
 * Opens HomeActivity, switches to the Mine tab with its bottom button and checks what the tab
 * shows from the Cloud test server. That covers the header's name and cat count, the grid entries
 * and the pages they start. The helpers mine, header and entry look up the fragment and measure
 * and lay out its lists at fixed sizes on every call, so rows exist as views. They return null
 * until the view is there, which lets Cloud.until poll them. Clicks are spaced by a one-second
 * idle of the main looper, because close taps count as double clicks.
 */
package com.oblenor.feature.home.view.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblenor.app.Cloud;
import com.oblenor.feature.account.view.activity.PersonActivity;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.feature.settings.view.activity.SettingsAboutActivity;
import com.oblenor.feature.settings.view.activity.SettingsHelpListActivity;
import com.oblenor.feature.settings.view.activity.SettingsSuggestActivity;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.function.BiFunction;

import app.user.UserInfo;
import standin.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: its header shows the signed-in user's name and the number of cats the server holds; its grid the server's entries. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void mineTabShowsTheUserAndTheirCats() throws Exception {
        // signIn returns the new user, and two cats are added under that account before the tab
        // opens, so the header must end with "2 cats".
        UserInfo user = Cloud.signIn();
        JsonObject cat = new JsonObject();
        cat.addProperty("nickname", "Pepper");
        Cloud.call("/cat.CatApi/Add", cat);
        // The same JSON object is sent again with its nickname replaced, giving a second cat.
        cat.addProperty("nickname", "Salt");
        Cloud.call("/cat.CatApi/Add", cat);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        home.findViewById(R.id.home_bottom_mine).performClick();
        Cloud.until(() -> mine(home) != null);
        MineFragment mine = mine(home);
        assertNotNull(mine);
        // The header is looked up again on each poll, because it may not be laid out or bound yet
        // when the fragment first appears.
        Cloud.until(() -> header(mine) != null && ((TextView) header(mine).findViewById(R.id.tv_desc)).getText().toString().endsWith("2 cats"));

        View header = header(mine);
        assertNotNull(header);
        assertTrue(user.getNickname().startsWith("User"));
        assertEquals(user.getNickname(), ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.tv_desc)).getText().toString().endsWith("2 cats"));
    }

    /** A Mine config the app can't read leaves the header with the user's cats. */
    @Test
    @SuppressWarnings("unchecked")
    public void mineTabShowsTheCatsWhenTheConfigDoesNotParse() throws Exception {
        Cloud.signIn();
        JsonObject cat = new JsonObject();
        cat.addProperty("nickname", "Pepper");
        Cloud.call("/cat.CatApi/Add", cat);
        // CloudState keeps its handlers in a private routes map, reached here by reflection. put
        // swaps the MINE handler for one answering groupList as a string and returns the old
        // handler.
        java.lang.reflect.Field field = CloudState.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, BiFunction<Object, JsonObject, JsonElement>> routes = (Map<String, BiFunction<Object, JsonObject, JsonElement>>) field.get(Cloud.state());
        BiFunction<Object, JsonObject, JsonElement> config = routes.put(CloudState.MINE, (u, p) -> JsonParser.parseString("{\"groupList\":\"none\"}"));
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
            home.findViewById(R.id.home_bottom_mine).performClick();
            Cloud.until(() -> mine(home) != null && header(mine(home)) != null
                    && ((TextView) header(mine(home)).findViewById(R.id.tv_desc)).getText().toString().endsWith("1 cats"));
            assertTrue(((TextView) header(mine(home)).findViewById(R.id.tv_desc)).getText().toString().endsWith("1 cats"));
        } finally {
            // The old handler goes back in finally, so later tests in this JVM get the normal
            // config even if an assertion fails.
            routes.put(CloudState.MINE, config);
        }
    }

    /** The header's avatar and its settings mark each open the profile page. */
    @Test
    public void mineHeaderOpensTheProfilePage() throws Exception {
        Cloud.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        home.findViewById(R.id.home_bottom_mine).performClick();
        Cloud.until(() -> mine(home) != null && header(mine(home)) != null);
        View header = header(mine(home));
        for (int mark : new int[]{R.id.iv_avatar, R.id.iv_setting}) {
            // Each pass idles a second first, so its click is not taken with the previous one as a
            // double click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            header.findViewById(mark).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // start caused by its own click.
            assertEquals(PersonActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The grid shows the entries the server lists; a tap opens the entry's page. */
    @Test
    public void mineGridOpensItsEntries() throws Exception {
        Cloud.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        home.findViewById(R.id.home_bottom_mine).performClick();
        Cloud.until(() -> mine(home) != null);
        MineFragment mine = mine(home);
        // Once Help is found, the server's entries have reached the grid, and all five titles are
        // then checked.
        Cloud.until(() -> entry(mine, "Help") != null);
        for (String title : new String[]{"Cat management", "Homes", "Help", "Feedback", "About"}) {
            assertNotNull(title, entry(mine, title));
        }

        // the grid's click listener takes a second click on a view within 500 ms for a double click
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        entry(mine, "About").performClick();
        assertEquals(SettingsAboutActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        entry(mine, "Help").performClick();
        assertEquals(SettingsHelpListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the feedback form opens with the tabs its link names
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        entry(mine, "Feedback").performClick();
        Intent feedback = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsSuggestActivity.class.getName(), feedback.getComponent().getClassName());
        // The form is built from the intent the Feedback tap started. It must not finish at once
        // and must show the tab its link names.
        SettingsSuggestActivity form = Robolectric.buildActivity(SettingsSuggestActivity.class, feedback).setup().get();
        assertFalse(form.isFinishing());
        assertEquals("My feedback", ((TextView) form.findViewById(R.id.tv_owner_suggest)).getText().toString());
    }

    /** The grid entry with this title, laid out, or null. */
    private static View entry(MineFragment mine, String title) {
        // Lays out the outer list at 1080 by 5000 and each nested rv_group_set grid at 1080 by
        // 2000, so their rows exist. Returns the first grid child whose tv_label_title equals
        // title. Rows without a grid are skipped.
        RecyclerView list = mine.getRecyclerView().getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView grid = list.getChildAt(i).findViewById(R.id.rv_group_set);
            if (grid == null) {
                continue;
            }
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 2000);
            for (int j = 0; j < grid.getChildCount(); j++) {
                TextView label = grid.getChildAt(j).findViewById(R.id.tv_label_title);
                if (label != null && title.contentEquals(label.getText())) {
                    return grid.getChildAt(j);
                }
            }
        }
        return null;
    }

    /**
     * Returns the MineFragment among the activity's fragments, or null before the tab has been
     * added.
     */
    private static MineFragment mine(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        return null;
    }

    /**
     * Lays out the list and returns the first child holding both tv_name and tv_desc, or null when
     * none does yet.
     */
    private static View header(MineFragment mine) {
        RecyclerView list = mine.getRecyclerView().getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_desc) != null && list.getChildAt(i).findViewById(R.id.tv_name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
