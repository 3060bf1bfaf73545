package com.oblenor.feature.account.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.app.Screens;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import session.UserSession;
import com.oblenor.app.Cloud;
import standin.cloud.CloudState;

/** Profile and logout: PersonActivity's rows and buttons used as the user does, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

    private static PersonActivity open(String phone) throws Exception {
        Cloud.signIn(phone);
        ActivityController<PersonActivity> controller = Robolectric.buildActivity(PersonActivity.class).setup();
        // App's activity tracking is registered by the first App of the JVM only
        ActivityUtil.setCurrentActivity(controller.get());
        controller.windowFocusChanged(true);
        Screens.settle(Duration.ofMillis(300));
        return controller.get();
    }

    /** The row (or end button) tagged with this SettingItem title or string id, scrolled into view. */
    private static View row(PersonActivity activity, Object tag) throws Exception {
        RecyclerView list = activity.getRecyclerView();
        for (int position = 0; position < activity.getItems().size(); position++) {
            list.scrollToPosition(position);
            Screens.settle(Duration.ofMillis(50));
            for (int i = 0; i < list.getChildCount(); i++) {
                Object data = list.getChildAt(i).getTag(R.id.id_view_data);
                Object key = data instanceof SettingItem ? ((SettingItem) data).getTitle() : data;
                if (tag.equals(key)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + tag);
    }

    private static View rowTitled(PersonActivity activity, int titleRes) throws Exception {
        return row(activity, StringUtils.getString(titleRes, null));
    }

    private static String value(PersonActivity activity, int titleRes) {
        String title = StringUtils.getString(titleRes, null);
        for (SettingItem item : activity.getItems()) {
            if (title.equals(item.getTitle())) {
                return item.getValue();
            }
        }
        return null;
    }

    private static void rename(PersonActivity activity, String nickname) throws Exception {
        rowTitled(activity, R.string.account_person_item_nickname).performClick();
        activity.getNicknameDialog().inputView.setText(nickname);
        activity.getNicknameDialog().confirmButton.performClick();
        Screens.settle(Duration.ofSeconds(2));
    }

    private static String serverUser(String field) throws Exception {
        return Cloud.read(CloudState.USER_INFO).getAsJsonObject().get(field).getAsString();
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerInTheSessionAndInItsRow() throws Exception {
        PersonActivity activity = open("13977000101");
        rename(activity, "Milo's owner");

        assertEquals("Milo's owner", serverUser("nickname"));
        assertEquals("Milo's owner", UserSession.getInstance().getUser().getNickname());
        assertEquals("Milo's owner", value(activity, R.string.account_person_item_nickname));
    }

    @Test
    public void aNicknameTooShortOrTooLongNeverReachesTheServer() throws Exception {
        PersonActivity activity = open("13977000102");
        rename(activity, "M");
        rename(activity, "Milo the magnificent!");
        assertEquals("User0102", serverUser("nickname"));
        assertTrue(activity.getNicknameDialog().isShowing());
    }

    @Test
    public void aGenderPickedInItsDialogIsSavedAndShownByItsLabel() throws Exception {
        PersonActivity activity = open("13977000103");
        rowTitled(activity, R.string.account_person_item_gender).performClick();
        String female = StringUtils.getString(R.string.account_person_item_female, null);
        View dialog = activity.getGenderDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.findViewsWithText(found, female, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Screens.settle(Duration.ofSeconds(2));

        assertEquals("2", serverUser("gender"));
        assertEquals(2, UserSession.getInstance().getUser().getGender());
        assertEquals(female, value(activity, R.string.account_person_item_gender));
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndHereAndOpensLogin() throws Exception {
        PersonActivity activity = open("13977000104");
        String token = UserSession.getInstance().getUser().getAuthToken();
        ((Button) row(activity, R.string.account_person_item_logout)).performClick();
        activity.getLogoutDialog().confirmButton.performClick();
        Screens.settle(Duration.ofSeconds(2));

        assertFalse(UserSession.isLoggedIn());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        try {
            Cloud.read(CloudState.USER_INFO, token);
            throw new AssertionError("the old token still works on the server");
        } catch (CloudState.ApiError expected) {
            // not signed in
        }
    }
}
