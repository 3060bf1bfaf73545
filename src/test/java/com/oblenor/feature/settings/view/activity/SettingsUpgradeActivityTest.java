/*
 * Runs the whole app upgrade path. A newer APK of random bytes is published, the upgrade check
 * runs and is kept the way the Mine page does it, and SettingsUpgradeActivity lists the release.
 * The row's button starts DownloadService, which the test creates and starts itself from the
 * recorded intent. Then it expects an install intent for the saved file, the file's bytes equal to
 * the published ones, a progress notification and progress 100. Last, the button must read
 * Install, and its tap must start the install without a new download.
 */
package com.oblenor.feature.settings.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.oblenor.app.App;
import com.oblenor.app.Cloud;
import com.oblenor.app.Screens;
import com.oblenor.common.entity.VersionCheck;
import com.oblenor.common.service.DownloadService;
import com.oblenor.feature.settings.view.viewholder.UpgradeItemViewHolder;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AppComponents;
import app.core.AppUpgradeMapper;
import app.support.AppInfo;
import app.support.CacheManager;

/** Upgrade centre: the app release the Mine page's check cached, listed and downloaded by DownloadService. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpgradeActivityTest {

    @Test
    public void theReleaseIsListedAndItsApkDownloadedWithProgressThenOfferedForInstall() throws Exception {
        Cloud.signIn();
        byte[] apk = new byte[256 * 1024];
        // A fixed seed gives the same 256 KB each run, and the final byte comparison checks them.
        new Random(7).nextBytes(apk);
        String version = "98." + Cloud.unique();
        // The returned URL's last path segment is the file name expected on disk and in both
        // install intents.
        String url = Cloud.state().publishApk(AppInfo.getDeviceInfo().code + 2000, version, "Upgrade centre", apk);
        try {
            // as the Mine page asks it: the check is kept for the upgrade centre
            Cloud.await(new AppComponents().commonApi.checkAppUpgrade().doOnNext(AppUpgradeMapper.Companion.getINSTANCE()));
        } finally {
            // The release is withdrawn right after the check, so the upgrade list is fed from the
            // kept check.
            Cloud.state().unpublishApp(version);
        }
        ActivityController<SettingsUpgradeActivity> controller = Robolectric.buildActivity(SettingsUpgradeActivity.class).setup();
        controller.windowFocusChanged(true);
        SettingsUpgradeActivity activity = controller.get();
        // The cache keys are removed only after the list already holds the release.
        Cloud.until(() -> !activity.getUpgradeList().isEmpty());
        // the kept check is memory of the process: later tests of this JVM get their own
        CacheManager.getInstance().remove("app_upgrade_data");
        CacheManager.getInstance().remove("app_upgrade_has_new");
        VersionCheck row = (VersionCheck) activity.getUpgradeList().get(0);
        assertEquals(version, row.getVersionInfo().getVersionName());

        AtomicReference<UpgradeItemViewHolder> holder = new AtomicReference<>();
        Cloud.until(() -> {
            // A view holder exists only once position 0 has been laid out, so the lookup is
            // repeated inside the wait.
            holder.set((UpgradeItemViewHolder) activity.getRecyclerView().findViewHolderForAdapterPosition(0));
            return holder.get() != null;
        });
        holder.get().getUpgradeButton().performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        // The service intent must carry the published APK URL under key_uri.
        assertEquals(url, start.getStringExtra("key_uri"));

        // the system starts the service the activity asked for
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        AtomicReference<Intent> install = new AtomicReference<>();
        // The install intent appears only once the download is done, so this wait is given 30 as
        // its bound.
        Cloud.until(() -> {
            install.set(shadowOf(app).getNextStartedActivity());
            return install.get() != null;
        }, 30);
        assertNotNull("no install offered", install.get());
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        String name = url.substring(url.lastIndexOf('/') + 1);
        assertEquals(name, install.get().getData().getLastPathSegment());
        // The saved file must match the published bytes exactly, under the app's downloadPath with
        // the URL's file name.
        assertArrayEquals(apk, Files.readAllBytes(new File(((App) ActivityRegistry.getApp()).downloadPath, name).toPath()));
        Notification progress = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getNotification(DownloadService.notificationId);
        assertNotNull("no progress notification", progress);
        // The notification must show progress above zero, and the row's model must reach 100.
        assertTrue(progress.extras.getInt(Notification.EXTRA_PROGRESS) > 0);
        assertEquals(100, row.getProgressValue());

        // the saved and checked APK makes the row offer Install, whose tap starts the install
        String installText = app.getString(R.string.setting_upgrade_install);
        // The button text changes only after the file is saved and checked, so the wait holds
        // until it reads the install string.
        Cloud.until(() -> installText.equals(holder.get().getUpgradeButton().getText().toString()));
        assertEquals(installText, holder.get().getUpgradeButton().getText().toString());
        assertEquals(100, holder.get().getProgressBar().getProgress());
        Screens.settle(Duration.ofSeconds(1));
        // Every activity the download already started is drained, so the next recorded intent is
        // the one from the Install tap.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the install and file views the download itself opened
        }
        holder.get().getUpgradeButton().performClick();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertNotNull("the Install tap started nothing", tapped);
        assertEquals("application/vnd.android.package-archive", tapped.getType());
        assertEquals(name, tapped.getData().getLastPathSegment());
        // The Install tap must start no service, because a DownloadService start would mean a
        // second download.
        assertNull("the Install tap downloaded again", shadowOf(app).getNextStartedService());
    }
}
