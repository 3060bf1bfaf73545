/*
 * Exercises upload credentials and the cat avatar upload against the CloudServer. fetchUploadToken
 * is called twice for one action and once for another, and the key ids show whether an answer was
 * reused. The avatar test creates a cat over HTTP, opens its settings screen and hands a cropped
 * PNG to CatAvatarUploadCallback. It then waits for two things: the object store holds those exact
 * bytes, and the cat's saved avatar URL ends with that object's key.
 */
package app.upload;

import android.graphics.Bitmap;
import android.net.Uri;

import com.oblenor.app.Cloud;
import com.oblenor.common.entity.OssCredentials;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.common.router.cat.SettingsStation;
import com.oblenor.feature.cat.view.activity.CatSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import app.cat.ApiClient;
import app.cat.model.CatProfile;
import app.cat.repository.CatMatchRepository;
import app.parse.CatApi;
import app.routes.CatRoutes;
import cat.ui.CatAvatarUploadCallback;
import datasource.RemoteCatDataSource;
import network.HttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Upload credentials from /mixer.Oss/DistributeToken, kept per action while they are valid; the object store they name. */
@RunWith(RobolectricTestRunner.class)
public class UploadRepositoryTest {

    @Test
    public void credentialsAreFetchedOncePerAction() throws Exception {
        Cloud.signIn("13900005001");
        UploadRepository repository = new UploadRepository();

        // The same action asked twice must answer equal key ids, while a different action must
        // answer a different one; that contrast is the evidence the credentials were kept per
        // action.
        OssCredentials avatar = (OssCredentials) Cloud.await(repository.fetchUploadToken("upload_cat_avatar", false));
        OssCredentials again = (OssCredentials) Cloud.await(repository.fetchUploadToken("upload_cat_avatar", false));
        OssCredentials feedback = (OssCredentials) Cloud.await(repository.fetchUploadToken("upload_feedback", false));

        assertEquals(avatar.getAccessKeyId(), again.getAccessKeyId());
        assertNotEquals(avatar.getAccessKeyId(), feedback.getAccessKeyId());
    }

    @Test
    public void aCatsCroppedPhotoIsPutIntoTheObjectStoreAndBecomesItsAvatar() throws Exception {
        Cloud.signIn();
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickname", "Tom");
        params.put("realWeight", 4000);
        CatApi api = new CatApi();
        // The cat is created on the server first, so the settings screen has a real id to load.
        CatProfile cat = Cloud.await(HttpClient.getInstance().request(api.buildUrl(api.addCatPath), params, CatProfile.class, false, true));
        SettingsStation station = CatRoutes.settingsStation();
        station.catId = cat.getId();
        CatSettingsActivity settings = Robolectric.buildActivity(CatSettingsActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // onWindowFirstShow starts the screen's load; waiting for the nickname makes sure the
        // screen holds this cat before the upload starts.
        settings.onWindowFirstShow();
        Cloud.until(() -> "Tom".equals(settings.getCatProfile().getNickname()));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64 x 64 PNG; its bytes are the content looked for in the store.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // unique() keeps the file name apart from other tests of this JVM sharing the cache
        // directory.
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop-" + Cloud.unique() + ".png");
        Files.write(cropped.toPath(), png.toByteArray());

        // what the cropper hands on for the avatar row
        new CatAvatarUploadCallback(new SettingItem(), settings).onCropped(Uri.fromFile(cropped));
        // Waits up to 30 s for the object, then looks it up once more, since until does not fail
        // by itself.
        Cloud.until(() -> stored(png.toByteArray()) != null, 30);
        String key = stored(png.toByteArray());
        assertTrue("no avatar object in the store", key != null);
        // The avatar URL is saved after the object arrives, so it is polled separately with the
        // default 15 s.
        Cloud.until(() -> avatarOf(cat).endsWith(key));
        assertTrue(avatarOf(cat), avatarOf(cat).endsWith(key));
    }

    /**
     * Reads the cat back through fetchBreedsByGroup with group 0 and the cat's id. With no avatar
     * or no URL it answers an empty string, so endsWith just fails rather than throwing.
     */
    private static String avatarOf(CatProfile cat) {
        CatProfile saved = Cloud.await(new CatMatchRepository(new ApiClient(new CatApi()), new RemoteCatDataSource())
                .fetchBreedsByGroup(0, cat.getId()));
        return saved.getAvatar() == null || saved.getAvatar().getUrl() == null ? "" : saved.getAvatar().getUrl();
    }

    /** The key of the cat avatar object holding this content, or null. */
    private static String stored(byte[] content) {
        // Matches on both the upload_cat_avatar path segment and exact bytes, so objects from
        // other actions or other tests don't count.
        for (String key : Cloud.state().objectKeys()) {
            if (key.contains("/upload_cat_avatar/") && Arrays.equals(content, Cloud.state().object(key))) {
                return key;
            }
        }
        return null;
    }
}
