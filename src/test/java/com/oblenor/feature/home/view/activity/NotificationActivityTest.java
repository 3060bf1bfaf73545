/*
 * Seeds user.db through MessageDao, opens NotificationActivity, and compares its getNotifyList
 * with the expected order and read state, reading unread counts back through the DAO. All DAO work
 * goes through offMain on the app's pool executor. UserDatabase.destroy runs at the start of each
 * test, before any database access. The second test takes its messages from the server, which
 * sends one when a device is added, and checks that reopening the inbox adds only the new message.
 */
package com.oblenor.feature.home.view.activity;

import static org.junit.Assert.assertEquals;

import com.oblenor.app.Cloud;
import com.oblenor.app.Screens;
import com.oblenor.common.database.UserDatabase;
import com.oblenor.common.database.entity.NotifyMessage;
import com.oblenor.common.entity.InboxMessage;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.database.dao.MessageDao;

/** Inbox: the messages of user.db on NotificationActivity, and the server's new ones fetched into it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Fills every column of a message; each row starts unread (read 0), and ts decides its place
     * in the list.
     */
    private static NotifyMessage row(long msgId, String title, long ts) {
        NotifyMessage message = new NotifyMessage();
        message.setMsgId(msgId);
        message.setTitle(title);
        message.setContent(title + "!");
        message.setRouteUri("");
        message.setRouteName("");
        message.setMsgType("{\"name\":\"device\",\"type\":1}");
        message.setMessageType(1);
        message.setImages("[]");
        message.setRead(0);
        message.setTs(ts);
        message.setScene("default");
        return message;
    }

    /** Room refuses the main thread; the app reads user.db on its pool executor. */
    private static <T> T offMain(java.util.concurrent.Callable<T> work) throws Exception {
        // task.get blocks the test thread until the pool has run the work, and rethrows a failure
        // wrapped in ExecutionException.
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(work);
        app.support.AppInfo.getExecutors().poolExecutor.execute(task);
        return task.get();
    }

    @Test
    public void storedMessagesAreListedNewestFirstAndReadAllMarksThemRead() throws Exception {
        // Dropped before the sign-in, so the getInstance below comes after the account the page
        // will fetch for.
        UserDatabase.destroy();
        // a new account, so the page's fetch brings no earlier test's server messages
        Cloud.signIn();
        MessageDao dao = UserDatabase.getInstance().getMessageDao();
        LinkedList<NotifyMessage> rows = new LinkedList<>();
        // The timestamps 1000 and 2000 make "Litter full" the newer row, so newest first expects
        // it ahead of "Filter due".
        rows.add(row(11, "Filter due", 1000));
        rows.add(row(12, "Litter full", 2000));
        offMain(() -> {
            dao.insertAll(rows);
            return null;
        });

        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        // App's activity tracking is registered by the first App of the JVM only
        ActivityUtil.setCurrentActivity(controller.get());
        // Focus is given only after the activity is registered as current.
        controller.windowFocusChanged(true);
        Screens.settle(Duration.ofSeconds(1));
        NotificationActivity activity = controller.get();
        List<String> titles = new ArrayList<>();
        for (InboxMessage message : activity.getNotifyList()) {
            titles.add(message.getTitle());
        }
        assertEquals(List.of("Litter full", "Filter due"), titles);
        // Both rows are still unread before the click; the cast unboxes the count so assertEquals
        // compares longs.
        assertEquals(2L, (long) offMain(dao::getUnreadCount));

        activity.findViewById(R.id.home_notify_all_read).performClick();
        Screens.settle(Duration.ofSeconds(1));
        assertEquals(0L, (long) offMain(dao::getUnreadCount));
        // The shown item is updated as well as the database: its read flag becomes 1.
        assertEquals(1, activity.getNotifyList().get(0).getRead());
    }

    @Test
    public void theServersMessagesAreFetchedAndOnTheNextOpenTheNewOneOnce() throws Exception {
        UserDatabase.destroy();
        // Adding a device after sign-in gives the server the "Device added" message the first page
        // must fetch.
        Cloud.addDeviceAfterSignIn("u10");
        NotificationActivity first = Robolectric.buildActivity(NotificationActivity.class).setup().visible().windowFocusChanged(true).get();
        Cloud.until(() -> !first.getNotifyList().isEmpty());
        assertEquals(1, first.getNotifyList().size());
        assertEquals("Device added", first.getNotifyList().get(0).getTitle());

        // A second device adds a second server message; the second page must show two entries, the
        // one already fetched plus the new one, with no duplicate.
        Cloud.addDevice("u20", "1.0.0");
        NotificationActivity second = Robolectric.buildActivity(NotificationActivity.class).setup().visible().windowFocusChanged(true).get();
        Cloud.until(() -> second.getNotifyList().size() == 2);
        assertEquals(2, second.getNotifyList().size());
    }
}
