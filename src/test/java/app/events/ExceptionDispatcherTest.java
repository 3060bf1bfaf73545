/*
 * End-to-end Robolectric test. One sign-in is kept as the local user, and a second sign-in for the
 * same number replaces it on the server. The release-account confirm button then sends a request
 * with the stale session. A non-cancelable ConfirmDialog2 must appear, and confirming it must sign
 * the user out and start SplashActivity.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.oblenor.app.Screens;
import com.oblenor.feature.account.view.activity.ReleaseAccountActivity;
import com.oblenor.feature.launcher.view.activity.SplashActivity;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.ConfirmDialog2;
import app.user.UserInfo;
import session.UserSession;
import com.oblenor.app.Cloud;

/** Session expiry: a request answered with error 1001 (the account signed in elsewhere) ends the session here. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionDispatcherTest {

    @Test
    public void error1001PromptsForANewSignInThenClearsTheSessionAndRestartsAtSplash() throws Exception {
        UserInfo here = Cloud.signIn("13977000301");
        ActivityController<ReleaseAccountActivity> controller = Robolectric.buildActivity(ReleaseAccountActivity.class).setup();
        // App's activity tracking is registered by the first App of the JVM only
        ActivityUtil.setCurrentActivity(controller.get());
        controller.windowFocusChanged(true);
        Screens.settle(Duration.ofSeconds(1));

        // signed in on another phone: the server keeps only that session
        Cloud.signIn("13977000301");
        // Puts the first sign-in's user back locally, so the next request goes out with a token
        // the server no longer keeps.
        UserSession.setUser(here);
        View page = controller.get().getSupportFragmentManager().findFragmentById(R.id.fg_content).getView();
        ((CheckBox) page.findViewById(R.id.cb_agreement)).setChecked(true);
        page.findViewById(R.id.btn_confirm).performClick();
        Screens.settle(Duration.ofSeconds(2));

        Dialog prompt = ShadowDialog.getLatestDialog();
        // String.valueOf(prompt) shows which dialog was actually found if the assertion fails.
        assertTrue(String.valueOf(prompt), prompt instanceof ConfirmDialog2 && prompt.isShowing());
        // Not cancelable, so the back key cannot dismiss the prompt and skip the sign-out.
        assertFalse(Shadows.shadowOf(prompt).isCancelable());

        ((ConfirmDialog2) prompt).confirmButton.performClick();
        Screens.settle(Duration.ofMillis(500));
        assertFalse(UserSession.isLoggedIn());
        // The restart is launched from this activity, so its shadow records the intent.
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
