/*
 * Checks the local notifications raised when SobotReceiver gets an unread-count intent, reading
 * the results from Robolectric's shadow NotificationManager and broadcast list. The first test
 * checks the posted notification's id, channel, number and title. It then follows the
 * notification's content intent through NotificationStation to the activity it routes to. The
 * second test registers a launcher receiver for the badge action and waits for a badge broadcast
 * carrying the count. Both tests put up a SettingsVersionActivity as the current activity before
 * the receiver runs.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.oblenor.app.Cloud;
import com.oblenor.common.router.BaseStation;
import com.oblenor.common.router.common.NotificationStation;
import com.oblenor.feature.feedback.view.receiver.SobotReceiver;
import com.oblenor.feature.settings.view.activity.SettingsVersionActivity;
import com.oblenor.lib.utils.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



/** Local notifications: a feedback unread count becomes notification 1001 on the feedback channel, and the launcher badge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void aFeedbackReplyIsNotifiedOnTheFeedbackChannelOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtil.setCurrentActivity(Robolectric.buildActivity(SettingsVersionActivity.class).setup().get());
        Intent unread = new Intent().putExtra("noReadCount", 2).putExtra("content", "We replied");
        new SobotReceiver().onReceive(app, unread);
        // Runs whatever onReceive posted to the main looper before the notification is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // getNotification answers null when nothing was posted under that id, hence the
        // assertNotNull before the fields are read.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1001);
        assertNotNull("no feedback notification", shown);
        assertEquals("feedback", shown.getChannelId());
        // number carries the noReadCount extra, 2 here.
        assertEquals(2, shown.number);
        assertEquals("Feedback reply", shown.extras.getString(Notification.EXTRA_TITLE));

        // getSavedIntent gives the intent wrapped in the PendingIntent without firing it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.oblenor.common.service.NotificationCenterActivity", tap.getComponent().getClassName());
        // parseIntent reads the tap intent into a route; jumpStation is where it goes on to, here
        // the feedback chat activity.
        NotificationStation station = new NotificationStation();
        station.parseIntent(tap);
        assertEquals("com.oblenor.feature.feedback.view.activity.FeedbackActivity", ((BaseStation) station.jumpStation).activityClassName);
    }

    /**
     * On a launcher that takes badge counts, a posted notification sets the badge to its number.
     * BadgeCounter probes the launcher only while the agreement is not applied (the first commit's check).
     */
    @Test
    public void aPostedNotificationSetsTheLauncherBadgeCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "BadgeReceiver";
        // Makes a query for the badge action resolve to this launcher entry, so a launcher that
        // takes badge counts is present.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BADGE), launcher);
        // Both statics are cleared before the post so this run starts from the same values each
        // time.
        BadgeCounter.supportState = 0;
        nf.b.b = null;
        try {
            ActivityUtil.setCurrentActivity(Robolectric.buildActivity(SettingsVersionActivity.class).setup().get());
            new SobotReceiver().onReceive(app, new Intent().putExtra("noReadCount", 3).putExtra("content", "We replied"));
            // Waits up to the default 15 s, since the broadcast may come later; until does not
            // fail on timeout, so the assert after it does.
            Cloud.until(() -> badgeCount(app) == 3);
            assertEquals(3, badgeCount(app));
        } finally {
            // In finally, so the statics are cleared whatever the assertions do and later tests in
            // this JVM don't see this run's values.
            BadgeCounter.supportState = 0;
            nf.b.b = null;
        }
    }

    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    /** The count of the last badge broadcast, or -1. */
    private static int badgeCount(Application app) {
        int count = -1;
        // Walks every broadcast sent so far and keeps the last badge count. Broadcasts of 2 then 3
        // answer 3. The answer is -1 when no badge broadcast was sent, or when the last one has no
        // badge_count extra.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (BADGE.equals(sent.getAction())) {
                count = sent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }
}
