/*
 * Walks through SMS sign-in on real screens. Splash leads to Login, where the phone is typed and
 * the agreement checked. The verify page then takes a wrong code, followed by the code the server
 * recorded, and Home follows. The server is started before the class and the session is cleared
 * first. Each step waits on the main looper through Screens before the next tap. The test ends by
 * checking that the server ties the new token to the phone, then draws Home.
 */
package com.oblenor.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.oblenor.feature.account.view.activity.LoginActivity;
import com.oblenor.feature.account.view.fragment.LoginInputFragment;
import com.oblenor.feature.account.view.fragment.LoginVerifyFragment;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.feature.launcher.view.activity.SplashActivity;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.melvilia.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import session.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** SMS sign-in as the user does it: Splash, Login (phone, agreement, a wrong code told, then the code from the stand-in), Home. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Before App is created, so its start-up calls reach the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        Screens.server();
    }

    @Test
    public void phoneAndSmsCodeSignInReachesHome() throws Exception {
        String phone = "13900170004";
        // the session is static: one left by an earlier test of this JVM would skip Login
        UserSession.clear();
        // Splash gets 15 s to start its next activity; null comes back if it starts none, and the
        // instanceof check then fails with "null" as its message.
        Activity login = Screens.next(Screens.launch(SplashActivity.class), Duration.ofSeconds(15));
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        FragmentActivity screen = (FragmentActivity) login;
        // App's activity tracking is registered by the first App of the JVM only
        ActivityUtil.setCurrentActivity(login);

        // fg_nav is Login's navigation host, and the input page must be the fragment it shows.
        Fragment input = Screens.shown(screen, R.id.fg_nav);
        assertTrue(String.valueOf(input), input instanceof LoginInputFragment);
        Dialog agreement = ShadowDialog.getLatestDialog();
        // An agreement dialog may be up at this point; when it is showing, it is confirmed first.
        if (agreement != null && agreement.isShowing()) {
            agreement.findViewById(R.id.btn_confirm).performClick();
        }
        ((EditText) input.requireView().findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) input.requireView().findViewById(R.id.cb_agreement)).setChecked(true);
        Button send = input.requireView().findViewById(R.id.btn_confirm);
        assertTrue(send.isEnabled());
        send.performClick();

        assertTrue("no verify page", Screens.until(
                () -> Screens.shown(screen, R.id.fg_nav) instanceof LoginVerifyFragment, Duration.ofSeconds(10)));
        // Read only after the verify page shows, by which time the send request has been answered
        // and the code recorded.
        String code = Screens.server().state().lastSmsCode(phone);
        assertNotNull("no code sent to " + phone, code);
        Fragment verify = Screens.shown(screen, R.id.fg_nav);
        // a mistyped code first: the server's refusal is shown, and the page stays
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        ((EditText) verify.requireView().findViewById(R.id.edit_code1)).setText(wrong);
        // The typed code is the real one plus one, modulo 10000 and padded to four digits, so it
        // always differs: 9999 becomes 0000 and 0420 becomes 0421.
        verify.requireView().findViewById(R.id.btn_confirm).performClick();
        assertTrue("the wrong code was not told", Screens.until(() -> told("wrong verification code"), Duration.ofSeconds(10)));
        // The refusal must leave the verify page in place.
        assertTrue(Screens.shown(screen, R.id.fg_nav) instanceof LoginVerifyFragment);
        // read, then typed again (a second tap within 500 ms would count as a double tap)
        Screens.settle(Duration.ofSeconds(1));

        ((EditText) verify.requireView().findViewById(R.id.edit_code1)).setText(code);
        verify.requireView().findViewById(R.id.btn_confirm).performClick();

        // Watches the login activity, since Home is started from it as a new activity.
        Activity home = Screens.next(login, Duration.ofSeconds(15));
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        String token = UserSession.getInstance().getUser().getAuthToken();
        // The server must map the token the app stored to this phone, which ties the session to
        // this sign-in.
        assertEquals(phone, Screens.server().state().signedInPhone(token));
        // Home once its calls are answered, with the first-run guide tapped away as the user does
        Screens.settle(Duration.ofSeconds(2));
        View know;
        // Taps the guide's button at most five times, waiting 300 ms after each, and stops once it
        // is gone; the assignment in the condition looks the view up afresh each round.
        for (int i = 0; i < 5 && (know = home.findViewById(R.id.btn_confirm_know)) != null; i++) {
            know.performClick();
            Screens.settle(Duration.ofMillis(300));
        }
        // Draws Home in its final state as the last screenshot.
        Screens.show(home);
    }

    /** A dialog shown since the test began says this. */
    private static boolean told(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the
            // message, ignoring case.
            dialog.getWindow().getDecorView().findViewsWithText(found, message, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
