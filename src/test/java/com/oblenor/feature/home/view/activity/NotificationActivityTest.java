package com.oblenor.feature.home.view.activity;

import com.oblenor.app.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Inbox: the messages the server holds are fetched and stored before the stored list shows. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void showsTheServersMessagesAndOnTheNextOpenTheNewOneOnce() throws Exception {
        Cloud.addDeviceAfterSignIn("u10");
        NotificationActivity first = Robolectric.buildActivity(NotificationActivity.class).setup().visible().windowFocusChanged(true).get();
        Cloud.until(() -> !first.getNotifyList().isEmpty());
        assertEquals(1, first.getNotifyList().size());
        assertEquals("Device added", first.getNotifyList().get(0).getTitle());

        Cloud.addDevice("u20", "1.0.0");
        NotificationActivity second = Robolectric.buildActivity(NotificationActivity.class).setup().visible().windowFocusChanged(true).get();
        Cloud.until(() -> second.getNotifyList().size() == 2);
        assertEquals(2, second.getNotifyList().size());
    }
}
