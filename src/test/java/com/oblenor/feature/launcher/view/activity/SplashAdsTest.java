/*
 * Puts a launcher config and a launch ad into Cloud's state and makes the app fetch them by
 * sending onConfigUpdate through EventBus. SplashActivity is then started twice: the first start
 * stores the ad in the cache, and the second shows AdsActivity, whose skip leads Home. The finally
 * block restores the server settings and clears the cached ad and show time, because the cache and
 * server state outlast this test within the JVM.
 */
package com.oblenor.feature.launcher.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.oblenor.app.Cloud;
import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import app.support.CacheHolder;
import splash.datasource.SplashLocalDataSource;
import standin.cloud.CloudState;

/** Launcher config (splash time) and the launch ad: fetched on one start, shown with its countdown on the next. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {

    @Test
    public void theConfiguredAdFollowsTheSplashCountsDownAndSkipGoesHome() throws Exception {
        Cloud.signIn();
        CloudState state = Cloud.state();
        // Stores the image bytes under a unique key and returns the reference that setLauncherAd
        // takes.
        String image = state.putFile("ads/launch-" + Cloud.unique() + ".png", "ad".getBytes(StandardCharsets.UTF_8));
        // Splash time 1500; the flag given here later appears as the cached u10_cat_match_offline
        // value asserted below.
        state.setLauncherConfig(1500, true);
        state.setLauncherAd(image, "", 3);
        try {
            // Calls onConfigUpdate on the app's ProfileUpdateEvent listeners, which starts the
            // config fetch.
            EventBus.get(ProfileUpdateEvent.class).onConfigUpdate();
            // The fetch is asynchronous, so the test polls until the cached show time matches the
            // configured 1500.
            Cloud.until(() -> CacheHolder.getDefaultCache().getLong("app_splash_show_time", 0L) == 1500L);
            assertEquals(1500L, CacheHolder.getDefaultCache().getLong("app_splash_show_time", 0L));
            assertTrue(CacheHolder.getDefaultCache().getBoolean("u10_cat_match_offline", false));

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // This first start only fetches the ad; the test waits until it is stored under
            // KEY_LAUNCHER_ADS.
            Robolectric.buildActivity(SplashActivity.class, launch).setup();
            Cloud.until(() -> !CacheHolder.getDefaultCache().getString(SplashLocalDataSource.KEY_LAUNCHER_ADS, "").isEmpty());

            // the next start shows the ad it kept
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            assertNotNull(splash.getNextPage());
            // The splash need not start the ad page during setup, so the start is polled for.
            Intent ad = started(splash);
            assertEquals(AdsActivity.class.getName(), ad.getComponent().getClassName());
            AdsActivity ads = Robolectric.buildActivity(AdsActivity.class, ad).setup().get();
            // Running the looper lets the countdown tick before the label is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            TextView skip = ads.findViewById(R.id.tv_jump);
            // The skip label carries the remaining count in parentheses after the skip text.
            assertEquals(StringUtils.getString(R.string.skip, null) + "(2)", skip.getText().toString());

            skip.performClick();
            assertEquals(HomeActivity.class.getName(), started(ads).getComponent().getClassName());
        } finally {
            state.setLauncherAd(null, null, 0);
            state.setLauncherConfig(SplashActivity.DEFAULT_SHOW_TIME, false);
            // the app keeps both for later starts of this JVM's tests
            new SplashLocalDataSource().saveLauncherAds(null);
            // Without this removal, later splash starts in the JVM would keep the 1500 set here.
            CacheHolder.getDefaultCache().remove("app_splash_show_time", false);
        }
    }

    private static Intent started(android.app.Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so the first non-null result must
        // be kept. The holder lets the polling lambda keep it.
        AtomicReference<Intent> next = new AtomicReference<>();
        Cloud.until(() -> {
            next.set(shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        }, 5);
        // If nothing was started within the limit of 5, the test fails with this message instead
        // of a null pointer.
        assertNotNull("nothing started", next.get());
        return next.get();
    }
}
