/*
 * Checks cat-manager matching end to end. A fresh account gets the cat_match display flag, the
 * device-info uploader is pushed until AppCleaner reports enabled, a cat is added at the server,
 * and the manager activity is opened. The test clicks the match row's switch, then checks both the
 * row and the server's GetManager reply. It then opens the rule activity from the row's title area
 * and compares its text with the server's matchRule. matchRow is polled throughout, so each check
 * re-reads the list after a change.
 */
package com.oblenor.feature.cat.view.activity;

import android.content.Intent;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.app.Screens;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cat.model.GroupMember;
import app.core.AppCleaner;
import app.events.DeviceInfoUploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Litter-box matching in the cat manager: the switch turns it on at the server, the rule label shows the server's rule. */
@RunWith(RobolectricTestRunner.class)
public class CatMatchingTest {

    @Test
    public void matchSwitchTurnsMatchingOnAndRuleScreenShowsTheRule() throws Exception {
        // Cloud.unique() makes the phone number differ per run, so the display config set below
        // belongs to this account alone.
        String phone = "139" + Cloud.unique();
        Cloud.signIn(phone);
        Cloud.state().setDisplayConf(phone, "cat_match", true);
        new DeviceInfoUploader().onUpdateDisplayConfig();
        // The config has to reach the app before the manager opens; the test treats AppCleaner's
        // enabled flag as the sign that it has.
        Cloud.until(() -> AppCleaner.getInstance().isEnabled());
        JsonObject cat = new JsonObject();
        cat.addProperty("nickname", "Luna");
        Cloud.call("/cat.CatApi/Add", cat);

        CatManagerActivity manager = Robolectric.buildActivity(CatManagerActivity.class).setup().get();
        manager.onWindowFirstShow();
        // Both conditions are needed: the match row alone could appear before the rest of the
        // list, and the assertions below read the loaded list.
        Cloud.until(() -> matchRow(manager) != null && manager.getCatList().size() > 2);
        assertFalse(matchRow(manager).isOpen());

        // laidOut is applied before the lookup so findViewById can reach a switch inside a bound
        // row; the first view carrying that id is clicked.
        Screens.laidOut(manager.getRecyclerView()).findViewById(R.id.cat_match_switch).performClick();
        Cloud.until(() -> matchRow(manager).isOpen());
        assertTrue(matchRow(manager).isOpen());
        // Checking the server as well as the row proves the click reached GetManager and did not
        // only flip local state.
        assertTrue(Cloud.read("/cat.CatApi/GetManager").getAsJsonObject().get("matching").getAsBoolean());

        Screens.laidOut(manager.getRecyclerView()).findViewById(R.id.cat_manage_item_title_right_ly).performClick();
        // The title-area click is expected to start CatMatchRuleActivity; its intent is replayed
        // to build that activity.
        Intent ruleIntent = shadowOf(manager).getNextStartedActivity();
        CatMatchRuleActivity rule = Robolectric.buildActivity(CatMatchRuleActivity.class, ruleIntent).setup().get();
        String serverRule = Cloud.read("/cat.CatApi/GetManager").getAsJsonObject().get("matchRule").getAsString();
        // An empty server rule would match an empty label, so it is ruled out before the equality
        // check.
        assertFalse(serverRule.isEmpty());
        assertEquals(serverRule, ((TextView) rule.findViewById(R.id.cat_match_rule_content)).getText().toString());
    }

    /**
     * Returns the first GroupMember flagged as match that is not a title, or null while none is
     * listed; callers poll it, so null must mean "not yet".
     */
    private static GroupMember matchRow(CatManagerActivity manager) {
        for (Object row : manager.getCatList()) {
            if (row instanceof GroupMember && ((GroupMember) row).isMatch() && !((GroupMember) row).isTitle()) {
                return (GroupMember) row;
            }
        }
        return null;
    }
}
