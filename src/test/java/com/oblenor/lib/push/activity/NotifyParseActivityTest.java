/*
 * Starts NotifyParseActivity the way a notification click does, with the action JSON in the
 * content query parameter of its data URI, and checks which activity it opens. click runs only
 * create, idles the main looper, asserts the activity finished and returns the intent it started.
 * The sign-in state comes from Cloud.signIn and UserSession.clear, so each test sets it before
 * clicking.
 */
package com.oblenor.lib.push.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.oblenor.app.Cloud;
import com.oblenor.common.router.BaseStation;
import com.oblenor.common.router.common.LauncherStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A clicked system notification: its ?content= action opens the route, Home, or Splash when signed out. */
@RunWith(RobolectricTestRunner.class)
public class NotifyParseActivityTest {

    /** Signed in, with Home not running: the notification centre opens first and carries the route on. */
    @Test
    public void clickedNotificationOpensItsRouteBehindTheNotificationCentre() throws Exception {
        // Signs in before the click, because the signed-in path is the one that opens the route.
        Cloud.signIn("13900002001");
        Intent started = click("{\"uri\":\"melvilia://router/cat/chart?index=1\"}");

        assertEquals("com.oblenor.common.service.NotificationCenterActivity", started.getComponent().getClassName());
        // The route is not started directly but travels inside the notification centre's intent;
        // parsing that intent with a LauncherStation brings back its jump station and target
        // class.
        LauncherStation launcher = new LauncherStation();
        launcher.parseIntent(started);
        assertEquals("com.oblenor.feature.cat.view.activity.CatChartActivity",
                ((BaseStation) launcher.jumpStation).activityClassName);
    }

    /** A foreign or unreadable action opens Home; signed out, Splash opens whatever the action. */
    @Test
    public void otherActionsOpenHomeAndSignedOutOpensSplash() throws Exception {
        Cloud.signIn("13900002002");
        assertEquals("com.oblenor.feature.home.view.activity.HomeActivity",
                click("{\"uri\":\"https://example.org\"}").getComponent().getClassName());
        assertEquals("com.oblenor.feature.home.view.activity.HomeActivity",
                click("not json").getComponent().getClassName());

        // Once the session is cleared, even a valid route opens Splash.
        UserSession.clear();
        assertEquals("com.oblenor.feature.launcher.view.activity.SplashActivity",
                click("{\"uri\":\"melvilia://router/cat/chart\"}").getComponent().getClassName());
    }

    /** What the vendor's notification click starts: the trampoline with the action in its data URI. */
    private static Intent click(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyParseActivity.class)
                .setData(Uri.parse("melvilia://push/detail?content=" + Uri.encode(content)));
        // Only create is run, because the activity is expected to finish there without being
        // resumed.
        NotifyParseActivity activity = Robolectric.buildActivity(NotifyParseActivity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // When the activity's shadow recorded no start, the application's queue is read instead,
        // so a start made through either one is found.
        if (started == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started;
    }
}
