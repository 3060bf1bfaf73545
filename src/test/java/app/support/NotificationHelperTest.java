package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.oblenor.common.event.BadgerUpdateEvent;
import com.oblenor.common.router.BaseStation;
import com.oblenor.common.router.common.NotificationStation;
import com.oblenor.feature.feedback.view.receiver.SobotReceiver;
import com.oblenor.feature.settings.view.activity.SettingsVersionActivity;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.utils.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/** Local notifications: a feedback unread count becomes notification 1001 on the feedback channel, and its badge event. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /** What the launcher badge side is told. */
    static final class Badges implements BadgerUpdateEvent {
        final List<Integer> notified = new ArrayList<>();
        Notification last;

        @Override
        public void onCountUpdate(int count) {
        }

        @Override
        public void onNotification(int id, Notification notification) {
            notified.add(id);
            last = notification;
        }
    }

    @Test
    public void aFeedbackReplyIsNotifiedOnTheFeedbackChannelOpensTheChatAndReachesTheBadge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user accepted the agreement; the launcher takes badge counts
        CacheHolder.getDefaultCache().putBoolean("key_agreement_apply", true, true);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "BadgeReceiver";
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", 0);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(badge, launcher);
        BadgeCounter.supportState = 0;
        nf.b.b = null;
        Badges badges = new Badges();
        EventBus.register(badges);
        try {
            ActivityUtil.setCurrentActivity(Robolectric.buildActivity(SettingsVersionActivity.class).setup().get());
            Intent unread = new Intent().putExtra("noReadCount", 2).putExtra("content", "We replied");
            new SobotReceiver().onReceive(app, unread);
            shadowOf(Looper.getMainLooper()).idle();

            Notification shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1001);
            assertNotNull("no feedback notification", shown);
            assertEquals("feedback", shown.getChannelId());
            assertEquals(2, shown.number);
            assertEquals("Feedback reply", shown.extras.getString(Notification.EXTRA_TITLE));

            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals("com.oblenor.common.service.NotificationCenterActivity", tap.getComponent().getClassName());
            NotificationStation station = new NotificationStation();
            station.parseIntent(tap);
            assertEquals("com.oblenor.feature.feedback.view.activity.FeedbackActivity", ((BaseStation) station.jumpStation).activityClassName);

            assertEquals(List.of(1001), badges.notified);
            assertSame(shown, badges.last);
        } finally {
            EventBus.unregister(badges);
            BadgeCounter.supportState = 0;
            nf.b.b = null;
        }
    }
}
