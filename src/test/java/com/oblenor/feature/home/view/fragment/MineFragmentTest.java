package com.oblenor.feature.home.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.user.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Mine tab: its header shows the signed-in user's name and the number of cats the server holds. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void mineTabShowsTheUserAndTheirCats() throws Exception {
        UserInfo user = Cloud.signIn();
        JsonObject cat = new JsonObject();
        cat.addProperty("nickname", "Pepper");
        Cloud.call("/cat.CatApi/Add", cat);
        cat.addProperty("nickname", "Salt");
        Cloud.call("/cat.CatApi/Add", cat);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        home.findViewById(R.id.home_bottom_mine).performClick();
        Cloud.until(() -> mine(home) != null);
        MineFragment mine = mine(home);
        assertNotNull(mine);
        Cloud.until(() -> header(mine) != null && ((TextView) header(mine).findViewById(R.id.tv_desc)).getText().toString().endsWith("2 cats"));

        View header = header(mine);
        assertNotNull(header);
        assertTrue(user.getNickname().startsWith("User"));
        assertEquals(user.getNickname(), ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.tv_desc)).getText().toString().endsWith("2 cats"));
    }

    private static MineFragment mine(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        return null;
    }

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
