package com.oblenor.feature.account.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.app.Screens;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.feature.account.view.fragment.InputPhoneFragment;
import com.oblenor.feature.account.view.fragment.VerifyPhoneFragment;
import com.oblenor.feature.launcher.view.activity.SplashActivity;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import app.dialog.ConfirmDialog2;
import app.support.CropHelper;
import app.upload.UploadManager;
import app.user.UserInfo;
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

    /** The step a navigation host shows. */
    private static Fragment shown(Activity activity, int navHostId) {
        NavHostFragment host = (NavHostFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(navHostId);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void aNewPhoneNumberConfirmedByItsCodeIsTheSameAccountsNumber() throws Exception {
        PersonActivity activity = open("13977000105");
        UserInfo before = UserSession.getInstance().getUser();
        rowTitled(activity, R.string.account_person_item_phone).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhoneActivity.class.getName(), started.intent.getComponent().getClassName());
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class, started.intent).setup().get();
        Screens.settle(Duration.ofMillis(300));

        Fragment input = shown(phone, R.id.fg_nav);
        assertTrue(String.valueOf(input), input instanceof InputPhoneFragment);
        ((EditText) input.requireView().findViewById(R.id.et_phone)).setText("13977000115");
        input.requireView().findViewById(R.id.btn_confirm).performClick();
        Cloud.until(() -> shown(phone, R.id.fg_nav) instanceof VerifyPhoneFragment);
        Fragment verify = shown(phone, R.id.fg_nav);
        assertTrue(String.valueOf(verify), verify instanceof VerifyPhoneFragment);
        ((EditText) verify.requireView().findViewById(R.id.edit_code1)).setText(Cloud.state().lastSmsCode("13977000115"));
        verify.requireView().findViewById(R.id.btn_confirm).performClick();
        Cloud.until(phone::isFinishing);

        assertTrue(phone.isFinishing());
        Shadows.shadowOf(activity).receiveResult(started.intent, Shadows.shadowOf(phone).getResultCode(), null);
        assertEquals("139****0115", value(activity, R.string.account_person_item_phone));
        assertEquals("13977000115", UserSession.getInstance().getUser().getPhone());
        // the same account, signed in as before, now has the new number
        assertEquals("13977000115", Cloud.state().signedInPhone(before.getAuthToken()));
        assertEquals(before.getUserId(), Cloud.read(CloudState.USER_INFO).getAsJsonObject().get("userId").getAsLong());
    }

    /** FileProvider keeps the roots of its authority for the JVM, while each test has its own data directory. */
    private static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theCroppedPictureIsTheAvatarUploadedToTheObjectStore() throws Exception {
        forgetFileProviderRoots();
        PersonActivity activity = open("13977000106");
        String title = StringUtils.getString(R.string.account_person_item_avatar, null);
        SettingItem avatar = activity.getItems().stream().filter(item -> title.equals(item.getTitle())).findFirst().get();
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // what the album or the camera hands on for the avatar row
        PersonActivity.startCropImage(activity, avatar, Uri.fromFile(picked));
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropHelper.REQUEST_CROP, crop.requestCode);
        // the system's crop page writes the square it cut where the app asked: the provider's
        // "cache" root is the cache directory
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = new File(activity.getCacheDir(), output.getPath().substring("/cache/".length()));
        try (OutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createScaledBitmap(image, 20, 20, false).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // as in a process where the image loader has not yet asked for its disk cache factory
        app.image2.ImageCache.diskCacheFactory = null;
        Shadows.shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);

        String[] uploading = new String[1];
        Cloud.until(() -> {
            UploadManager.getInstance().tasks.values().forEach(task -> uploading[0] = task.localPath);
            return uploading[0] != null;
        });
        assertEquals(cropped.getAbsolutePath(), uploading[0]);
        // and it reaches the object store
        byte[] content = java.nio.file.Files.readAllBytes(cropped.toPath());
        Cloud.until(() -> Cloud.state().objectKeys().stream().anyMatch(key -> java.util.Arrays.equals(content, Cloud.state().object(key))), 30);
        assertTrue(Cloud.state().objectKeys().stream().anyMatch(key -> java.util.Arrays.equals(content, Cloud.state().object(key))));
        // the picture is kept in the image disk cache under the new avatar's url
        Cloud.until(() -> UserSession.getInstance().getUser().getAvatar().getUrl() != null);
        String url = UserSession.getInstance().getUser().getAvatar().getUrl();
        com.bumptech.glide.load.Key key = digest -> {
            new com.bumptech.glide.load.model.GlideUrl(url).updateDiskCacheKey(digest);
            com.bumptech.glide.signature.EmptySignature.obtain().updateDiskCacheKey(digest);
        };
        Cloud.until(() -> app.image2.ImageCache.diskCache != null && app.image2.ImageCache.diskCache.get(key) != null);
        assertNotNull(app.image2.ImageCache.diskCache.get(key));
        forgetFileProviderRoots();
    }

    @Test
    public void anExpiredSessionOnAProfileChangeReturnsToLogin() throws Exception {
        PersonActivity activity = open("13977000107");
        UserInfo here = UserSession.getInstance().getUser();
        // signed in on another phone: the server keeps only that session
        Cloud.signIn("13977000107");
        UserSession.setUser(here);
        rowTitled(activity, R.string.account_person_item_gender).performClick();
        String female = StringUtils.getString(R.string.account_person_item_female, null);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getGenderDialog().getWindow().getDecorView().findViewsWithText(found, female, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Cloud.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2 && ShadowDialog.getLatestDialog().isShowing());

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(prompt), prompt instanceof ConfirmDialog2 && prompt.isShowing());
        ((ConfirmDialog2) prompt).confirmButton.performClick();
        Screens.settle(Duration.ofMillis(500));
        assertFalse(UserSession.isLoggedIn());
        Intent splash = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity restart = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent[] next = new Intent[1];
        Cloud.until(() -> (next[0] = Shadows.shadowOf(restart).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void weChatAuthorizedAndConfirmedIsBoundToTheAccount() throws Exception {
        PersonActivity activity = open("13977000108");
        rowTitled(activity, R.string.account_person_item_wechat).performClick();
        LoginActivityTest.weChatAnswers("person108");
        Cloud.until(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BindWechatActivity.class.getName(), started.intent.getComponent().getClassName());
        BindWechatActivity confirm = Robolectric.buildActivity(BindWechatActivity.class, started.intent).setup().get();
        confirm.findViewById(R.id.btn_confirm).performClick();
        Shadows.shadowOf(activity).receiveResult(started.intent, Shadows.shadowOf(confirm).getResultCode(), null);
        String bound = StringUtils.getString(R.string.account_person_bind, null);
        Cloud.until(() -> bound.equals(value(activity, R.string.account_person_item_wechat)));

        assertEquals(bound, value(activity, R.string.account_person_item_wechat));
        assertTrue(UserSession.getInstance().getUser().isWechatBound());
        assertTrue(Cloud.read(CloudState.USER_INFO).getAsJsonObject().get("wechatBound").getAsBoolean());
    }
}
