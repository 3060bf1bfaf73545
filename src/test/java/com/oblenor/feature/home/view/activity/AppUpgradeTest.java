/*
 * Feeds HomeActivity.showUpgradeDialog releases that differ only in strategy and reads whether an
 * UpgradeDialog is both the latest dialog and showing. All calls run in order on one activity, so
 * each result depends on what the earlier offers and the Wait click left behind.
 */
package com.oblenor.feature.home.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.oblenor.app.Screens;
import com.oblenor.common.entity.VersionCheck;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog2.UpgradeDialog;
import app.support.AppInfo;
import com.oblenor.app.Cloud;

/** App upgrade: when HomeActivity offers the upgrade dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    /**
     * A release marked as new with a high version name, parsed through the app's own Gson so the
     * VersionCheck is built as the app would build it; strategy is the only part that varies.
     */
    private static VersionCheck release(int strategy) {
        return AppInfo.getGson().fromJson("{\"hasNew\":1,\"versionInfo\":{\"versionName\":\"99.0.1\",\"versionCode\":99001,"
                + "\"updateContent\":\"Fixes\",\"downloadUrl\":\"http://127.0.0.1/a.apk\",\"md5\":\"\",\"strategy\":" + strategy + "}}", VersionCheck.class);
    }

    private static boolean offered() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both tests are needed because the latest dialog stays reachable after it is dismissed;
        // only isShowing tells an open offer from a closed one.
        return dialog instanceof UpgradeDialog && dialog.isShowing();
    }

    @Test
    public void anOptionalUpgradeIsOfferedOnceADayAForcedOneEveryTime() throws Exception {
        Cloud.signIn("13977000602");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // App's activity tracking is registered by the first App of the JVM only
        ActivityUtil.setCurrentActivity(home);
        // Lets Home's startup work run out before any offer is made.
        Screens.settle(Duration.ofSeconds(1));

        home.showUpgradeDialog(release(0));
        // Strategy 0 shows no dialog at all.
        assertFalse(offered());
        home.showUpgradeDialog(release(1));
        assertTrue(offered());
        // Wait dismisses the optional offer, which is what the next strategy 1 call is measured
        // against.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wait).performClick();
        assertFalse(offered());

        home.showUpgradeDialog(release(1));
        // A second optional offer on the same day stays hidden, while strategy 2 below is shown
        // regardless.
        assertFalse(offered());
        home.showUpgradeDialog(release(2));
        assertTrue(offered());
    }
}
