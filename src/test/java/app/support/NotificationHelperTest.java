package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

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



/** Local notifications: a feedback unread count becomes notification 1001 on the feedback channel. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void aFeedbackReplyIsNotifiedOnTheFeedbackChannelOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
    }
}
