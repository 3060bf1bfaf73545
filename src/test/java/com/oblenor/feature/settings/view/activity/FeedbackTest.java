/*
 * Drives the help list, the feedback form, the suggestion list and the reply thread, checking
 * outcomes against the server's state as read through Cloud and CloudState. open brings each
 * screen up in a fixed order: setup, made current, focused, then settled. feedbackIntent and
 * SuggestReplyStation build the routes the app's own links use. send fills the form's laid-out
 * rows. Suggestions are written either through the form or directly with PostPublisher, then read
 * back by id from mySuggestions.
 */
package com.oblenor.feature.settings.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblenor.app.Screens;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedItem;
import com.oblenor.common.router.settings.FeedbackStation;
import com.oblenor.common.router.settings.SuggestReplyStation;
import com.oblenor.feature.settings.view.dialog.SuggestReplyDialog;
import com.oblenor.feature.settings.view.fragment.ProductSendFragment;
import com.oblenor.feature.settings.view.fragment.SuggestListFragment;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.feedback.model.SectionBanner;
import callbacks.PickerCallback;
import app.feedback.model.SuggestTypeEntity;
import com.oblenor.app.Cloud;
import session.UserSession;
import standin.cloud.CloudState;

/** Help and feedback: the help list, the feedback form, my suggestions and their replies, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * The two-second settle lets the screen's server loads finish before the caller reads its
     * items.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // App's activity tracking is registered by the first App of the JVM only
        ActivityUtil.setCurrentActivity(controller.get());
        controller.windowFocusChanged(true);
        Screens.settle(Duration.ofSeconds(2));
        return controller.get();
    }

    /**
     * Builds the same route a feedback link produces, naming the two tabs; the form opened from it
     * shows "My feedback" on its owner tab.
     */
    private static Intent feedbackIntent(Class<?> screen) {
        FeedbackStation station = new FeedbackStation();
        station.setRoute("Settings", "router/settings/feedback", screen.getName());
        station.tabs = new String[]{"Product", "My feedback"};
        return station.createIntent(RuntimeEnvironment.getApplication());
    }

    /** Picks the type, types the text and presses send on the form. */
    private static void send(ProductSendFragment form, String type, String text) throws Exception {
        // Only rows that are currently children of the list are visited. A type name that no row
        // carries clicks nothing, which leaves the form with no type; the held-back test relies on
        // this.
        RecyclerView list = form.getView().findViewById(R.id.rv_suggest);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Not every row has an item root; where one exists, its id_view_holder tag holds the
            // row's entity.
            Object entity = row.findViewById(R.id.item_root) == null ? null : row.findViewById(R.id.item_root).getTag(R.id.id_view_holder);
            if (entity instanceof SuggestTypeEntity && type.equals(((SuggestTypeEntity) entity).getName())) {
                row.findViewById(R.id.item_root).performClick();
            }
            // Every row that holds an input gets the text, whether or not a type matched.
            EditText input = row.findViewById(R.id.edit_input);
            if (input != null) {
                input.setText(text);
            }
        }
        form.getView().findViewById(R.id.btn_send).performClick();
        // Settles after the press, so the server call has run before the caller reads the
        // suggestion list.
        Screens.settle(Duration.ofSeconds(2));
    }

    private static JsonArray mySuggestions() throws Exception {
        // The array under "list" in the signed-in user's SUGGEST_LIST reply.
        return Cloud.read(CloudState.SUGGEST_LIST).getAsJsonObject().getAsJsonArray("list");
    }

    @Test
    public void theHelpListShowsTheServersFaqSectionsLinksAndSummary() throws Exception {
        // No sign-in here: the help list is loaded without an account.
        Cloud.server();
        SettingsHelpListActivity help = open(SettingsHelpListActivity.class, new Intent());
        List<String> titles = new ArrayList<>();
        for (BaseEntity item : help.getItems()) {
            if (item instanceof SectionBanner) {
                titles.add(((SectionBanner) item).getTitle());
            }
        }
        assertEquals(List.of("Litter box", "Product feedback"), titles);

        // the feedback link opens the form with the two tabs it names
        RecyclerView list = help.findViewById(R.id.rv_settings);
        // The list is measured at most 4000 tall and laid out, so its rows exist to be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's id_view_data tag holds its item; only the "Product feedback" banner is
            // clicked.
            Object item = list.getChildAt(i).getTag(R.id.id_view_data);
            if (item instanceof SectionBanner && "Product feedback".equals(((SectionBanner) item).getTitle())) {
                list.getChildAt(i).performClick();
            }
        }
        Intent link = shadowOf(help).getNextStartedActivity();
        assertEquals(SettingsSuggestActivity.class.getName(), link.getComponent().getClassName());
        SettingsSuggestActivity form = open(SettingsSuggestActivity.class, link);
        assertFalse(form.isFinishing());
        assertEquals("My feedback", ((android.widget.TextView) form.findViewById(R.id.tv_owner_suggest)).getText().toString());
    }

    @Test
    public void feedbackOfAChosenTypeIsSentToTheServer() throws Exception {
        Cloud.signIn("13977000501");
        SettingsSuggestActivity screen = open(SettingsSuggestActivity.class, feedbackIntent(SettingsSuggestActivity.class));
        // The send form is the fragment held in the container.
        ProductSendFragment form = (ProductSendFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        send(form, "App problem", "The app forgets my cat");

        JsonArray list = mySuggestions();
        assertEquals(1, list.size());
        // The sent text comes back as the suggestion's title.
        assertEquals("The app forgets my cat", list.get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void twoScreenshotsReachTheObjectStoreAndTheFeedbackNamesThem() throws Exception {
        Cloud.signIn();
        SettingsSuggestActivity screen = open(SettingsSuggestActivity.class, feedbackIntent(SettingsSuggestActivity.class));
        ProductSendFragment form = (ProductSendFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        List<byte[]> shots = new ArrayList<>();
        ArrayList<Uri> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Widths 40 and 41 make the two PNGs differ, so the byte comparison below also checks
            // their order.
            Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot-" + Cloud.unique() + ".png");
            Files.write(file.toPath(), png.toByteArray());
            // The exact bytes are kept to compare with what the object store holds.
            shots.add(png.toByteArray());
            picked.add(Uri.fromFile(file));
        }
        // what the album picker hands the form
        new PickerCallback(form).onSuccess(picked);
        send(form, "App problem", "Two screenshots of the fault");
        // The upload and the post finish after send returns, so the test polls the server for the
        // suggestion.
        Cloud.until(() -> suggestionCount() > 0, 30);

        JsonObject params = new JsonObject();
        // The detail call needs the session's auth token as well as the suggestion id.
        params.addProperty("authToken_", UserSession.getInstance().getUser().getAuthToken());
        params.addProperty("id", mySuggestions().get(0).getAsJsonObject().get("id").getAsInt());
        JsonArray images = Cloud.state().call(CloudState.SUGGEST_DETAIL, params).getAsJsonObject().getAsJsonArray("images");
        assertEquals(2, images.size());
        for (int i = 0; i < 2; i++) {
            String key = images.get(i).getAsJsonObject().get("url").getAsString();
            // Each image's url is its key in the object store, and the bytes stored there must
            // equal the picture sent in the same place.
            assertArrayEquals(key, shots.get(i), Cloud.state().object(key));
        }
    }

    /**
     * Rethrows as unchecked so it can serve as a polling condition.
     */
    private static int suggestionCount() {
        try {
            return mySuggestions().size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void anUnreadChatReplyCountPostsTheFeedbackNotification() throws Exception {
        Cloud.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // A screen is open while the broadcast arrives.
        open(SettingsVersionActivity.class, new Intent());
        // as the chat SDK announces replies the user hasn't read
        app.sendBroadcast(new Intent("sobot_unreadCountBrocast").setPackage(app.getPackageName())
                .putExtra("noReadCount", 2).putExtra("content", "We are looking into it"));
        Screens.settle(Duration.ofSeconds(1));
        // The shadow NotificationManager keeps posted notifications by id, so the feedback one is
        // looked up under 1001.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1001);
        assertNotNull("no feedback notification", notification);
        assertEquals(app.getString(R.string.notify_feedback_title), notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void feedbackWithoutATypeOrWithLessThanTwoCharactersIsHeldBack() throws Exception {
        Cloud.signIn("13977000502");
        SettingsSuggestActivity screen = open(SettingsSuggestActivity.class, feedbackIntent(SettingsSuggestActivity.class));
        ProductSendFragment form = (ProductSendFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // The first send picks no type, the second has one character, and neither may reach the
        // server.
        send(form, "no such type", "The app forgets my cat");
        send(form, "App problem", "A");
        // The toast read here is the one from the second send.
        assertEquals("Describe it in 2 to 200 characters", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, mySuggestions().size());
    }

    @Test
    public void mySuggestionsAreListedAndASuggestionShowsItsRepliesAndTakesANewOne() throws Exception {
        Cloud.signIn("13977000503");
        // Publishes a suggestion directly, blocking until the server has it, so the list screen
        // has exactly one entry to show.
        Cloud.await(new feedback.PostPublisher(new app.support.feedback.ApiEndpoints())
                .publishPost(0, "product", 1, "The feeder jams at night", new ArrayList<>()));
        int id = mySuggestions().get(0).getAsJsonObject().get("id").getAsInt();

        SettingSuggestListActivity listScreen = open(SettingSuggestListActivity.class, feedbackIntent(SettingSuggestListActivity.class));
        SuggestListFragment fragment = null;
        // Keeps the last SuggestListFragment among the screen's fragments.
        for (androidx.fragment.app.Fragment f : listScreen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SuggestListFragment) {
                fragment = (SuggestListFragment) f;
            }
        }
        List<String> listed = new ArrayList<>();
        // Only FeedbackItem entries count; other items in the list are skipped.
        for (Object item : fragment.getItemList()) {
            if (item instanceof app.feedback.model.FeedbackItem) {
                listed.add(((app.feedback.model.FeedbackItem) item).getTitle());
            }
        }
        assertEquals(List.of("The feeder jams at night"), listed);

        SuggestReplyStation station = new SuggestReplyStation();
        station.setRoute("Settings", "router/settings/suggestReply", SettingSuggestReplyActivity.class.getName());
        // The station's id chooses which suggestion the thread loads.
        station.id = id;
        SettingSuggestReplyActivity thread = open(SettingSuggestReplyActivity.class, station.createIntent(RuntimeEnvironment.getApplication()));
        // The count before replying is the baseline for the check at the end.
        int shown = thread.getItemList().size();
        assertTrue("the detail is shown", shown >= 1);

        thread.findViewById(R.id.tv_reply).performClick();
        SuggestReplyDialog dialog = (SuggestReplyDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // send waits for 2 to 200 characters
        assertFalse(dialog.getSendButton().isEnabled());
        dialog.getInputEditText().setText("It happens every night at 3");
        dialog.getSendButton().performClick();
        Screens.settle(Duration.ofSeconds(2));

        // A sent reply adds exactly one item to the thread.
        assertEquals(shown + 1, thread.getItemList().size());
    }

    @Test
    public void aReplyWithOnlyAPictureIsStoredAndShownAndSendWaitsForTextOrAPicture() throws Exception {
        Cloud.signIn("13977000504");
        Cloud.await(new feedback.PostPublisher(new app.support.feedback.ApiEndpoints())
                .publishPost(0, "product", 1, "The feeder jams at night", new ArrayList<>()));
        SuggestReplyStation station = new SuggestReplyStation();
        station.setRoute("Settings", "router/settings/suggestReply", SettingSuggestReplyActivity.class.getName());
        station.id = mySuggestions().get(0).getAsJsonObject().get("id").getAsInt();
        SettingSuggestReplyActivity thread = open(SettingSuggestReplyActivity.class, station.createIntent(RuntimeEnvironment.getApplication()));
        int shown = thread.getItemList().size();
        thread.findViewById(R.id.tv_reply).performClick();
        SuggestReplyDialog dialog = (SuggestReplyDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Storage permissions are granted so that picking a picture goes through to the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply-" + Cloud.unique() + ".png");
        Files.write(file.toPath(), png.toByteArray());
        // The dialog's screenshot grid; position 0 is the add cell whenever it holds no picture.
        RecyclerView shots = dialog.findViewById(R.id.rv_screenshot);

        // picked from the album, then deleted: no text and no picture, nothing to send
        pickInto(thread, shots, Uri.fromFile(file));
        // After the pick, position 0 holds the picture; clicking it and then its delete mark
        // leaves the grid empty again.
        Screens.laidOut(shots).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_shot).performClick();
        Screens.laidOut(shots).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertFalse(dialog.getSendButton().isEnabled());

        // picked again and sent alone
        pickInto(thread, shots, Uri.fromFile(file));
        dialog.getSendButton().performClick();
        // The reply posts asynchronously, so the test waits for the thread to grow by one, with a
        // limit of 30.
        Cloud.until(() -> thread.getItemList().size() == shown + 1, 30);
        // The last FeedbackPost in the thread is the reply just sent.
        app.feedback.model.FeedbackPost reply = (app.feedback.model.FeedbackPost) thread.getItemList().stream()
                .filter(item -> item instanceof app.feedback.model.FeedbackPost).reduce((a, b) -> b).get();
        assertEquals(1, reply.getImages().size());
        // The reply carries one image and empty content.
        assertEquals("", reply.getContent());
    }

    /** Taps the dialog's add cell and answers the album with this picture. */
    private static void pickInto(SettingSuggestReplyActivity thread, RecyclerView shots, Uri picture) throws Exception {
        // Clicking the add cell starts the album for a result, which the shadow records.
        Screens.laidOut(shots).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_shot).performClick();
        Intent album = shadowOf(thread).getNextStartedActivityForResult().intent;
        // Answers that start as the album would, with the picture in the extra_result_selection
        // list.
        shadowOf(thread).receiveResult(album, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", new ArrayList<>(List.of(picture))));
        // Lets the dialog take in the picked picture before the caller reads the grid.
        Screens.settle(Duration.ofSeconds(1));
    }
}
