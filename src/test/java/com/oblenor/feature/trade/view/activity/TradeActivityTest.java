/*
 * Checks that the trade and mall pages start from a published React Native bundle. publishBundle()
 * zips known bundle text as index.android.bundle and publishes it for the app's React Native
 * version. The page installs it and records the installed file's path in the default cache, which
 * installedPath() reads. Each test waits for that path or for a root view, then checks the root
 * view's module name and parent and that the activity isn't finishing. The @Before step clears the
 * kept bundle path so every test starts as a fresh install.
 */
package com.oblenor.feature.trade.view.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.soloader.SoLoader;
import com.oblenor.app.Cloud;
import com.oblenor.common.router.trade.HomeStation;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.feature.trade.view.fragment.MallFragment;
import com.oblenor.melvilia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import androidx.fragment.app.Fragment;
import app.reactnative.ReactNativeManager;
import app.routes.TradeRoutes;
import app.support.AppInfo;
import app.support.CacheHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The mall pages: the React Native bundle of this React Native version is fetched, downloaded,
 * checked and unpacked, and the page is started from it. This JVM can't load React Native's
 * native libraries, so SoLoader loads none (its test mode) and React Native refuses on its own
 * thread at its first native call; the screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {

    /**
     * This is the known bundle content, and the installed file must match it exactly.
     */
    private static final String BUNDLE = "/* trade pages */";

    @Before
    public void noNativeLibraries() {
        SoLoader.setInTestMode();
        // the bundle path is kept once per app process; React Native's own state stays for the JVM
        ReactNativeManager.getInstance().jsBundleFile = "";
    }

    /** On a fresh install the Mine tab's order entry opens TradeActivity, which installs the bundle and starts it. */
    @Test
    public void tradePageInstallsTheBundleAndStartsIt() throws Exception {
        Cloud.signIn();
        publishBundle();
        File bundleDir = new File(AppInfo.getFileCachePath(), "react_native");
        // There is no unpacked bundle under the file cache before this test opens the page.
        assertFalse(bundleDir.exists());
        HomeStation station = TradeRoutes.tradeStation();
        // The route data names the order list page with empty options and travels in the intent
        // the station creates.
        station.data = "{\"name\":\"order/list\", \"options\":{}}";
        Intent intent = station.createIntent(RuntimeEnvironment.getApplication());

        TradeActivity trade = Robolectric.buildActivity(TradeActivity.class, intent).setup().get();
        // One wait is for the recorded install path and one for the delegate's root view, which is
        // set once the bundle starts.
        Cloud.until(() -> !installedPath().isEmpty());
        Cloud.until(() -> trade.delegate.reactDelegate.reactRootView != null);

        File installed = new File(installedPath());
        // The installed file lies under react_native in the file cache and holds exactly the
        // published bundle text.
        assertTrue(installed.getPath().startsWith(bundleDir.getPath()));
        assertEquals(BUNDLE, new String(Files.readAllBytes(installed.toPath()), StandardCharsets.UTF_8));
        ReactRootView root = trade.delegate.reactDelegate.reactRootView;
        // The root view sits directly in the activity's content frame and runs the Trade module.
        assertEquals(trade.findViewById(android.R.id.content), root.getParent());
        assertEquals("Trade", root.getJSModuleName());
        // React Native refusing on its own thread must not finish the activity.
        assertFalse(trade.isFinishing());
    }

    /** An update whose archive holds no bundle leaves the installed bundle in use: the page still starts. */
    @Test
    public void anUpdateWithoutABundleStartsTheInstalledOne() throws Exception {
        Cloud.signIn();
        publishBundle();
        HomeStation station = TradeRoutes.tradeStation();
        station.data = "{\"name\":\"order/list\", \"options\":{}}";
        Intent intent = station.createIntent(RuntimeEnvironment.getApplication());
        TradeActivity first = Robolectric.buildActivity(TradeActivity.class, intent).setup().get();
        Cloud.until(() -> first.delegate.reactDelegate.reactRootView != null);
        // The first install's path is kept so it can be compared after the update.
        String installed = installedPath();

        // The update's zip holds only a text file and no index.android.bundle.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write("no bundle".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // Version code 3 is above the first publication's 2, so the second page sees an update to
        // fetch.
        Cloud.state().publishRnBundle(AppInfo.getDeviceInfo().rv, 3, "1.0.3", zip.toByteArray());
        TradeActivity second = Robolectric.buildActivity(TradeActivity.class, intent).setup().get();
        Cloud.until(() -> second.delegate.reactDelegate.reactRootView != null);

        assertNotNull(second.delegate.reactDelegate.reactRootView);
        assertEquals("Trade", second.delegate.reactDelegate.reactRootView.getJSModuleName());
        // The recorded path is unchanged, because an update without a bundle doesn't replace the
        // install.
        assertEquals(installed, installedPath());
    }

    /** The Mall tab shows the bundle's page in its content frame. */
    @Test
    public void mallTabShowsTheBundlesPage() throws Exception {
        Cloud.signIn();
        publishBundle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Tapping the Mall entry at the bottom brings up MallFragment in the home screen.
        home.findViewById(R.id.home_bottom_mall).performClick();
        // mallContent gives null until MallFragment has a view, so the wait also needs fl_content
        // to hold a child.
        Cloud.until(() -> mallContent(home) != null && mallContent(home).getChildCount() > 0);

        ViewGroup content = mallContent(home);
        assertNotNull(content);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
        // The Mall tab runs the Mall module, not Trade.
        assertEquals("Mall", ((ReactRootView) content.getChildAt(0)).getJSModuleName());
        assertFalse(home.isFinishing());
    }

    private static String installedPath() {
        // An empty string means no bundle path is recorded yet, and the waits treat that as not
        // yet installed.
        return CacheHolder.getDefaultCache().getString("react_native_path", "");
    }

    private static ViewGroup mallContent(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // A MallFragment whose view isn't created yet is skipped, which gives null.
            if (f instanceof MallFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.fl_content);
            }
        }
        return null;
    }

    /** A zip holding the bundle, published for the app's React Native version. */
    private static void publishBundle() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.android.bundle"));
            out.write(BUNDLE.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // This is published as version code 2, name 1.0.2, for the app's rv, and the update test
        // publishes code 3 above it.
        Cloud.state().publishRnBundle(AppInfo.getDeviceInfo().rv, 2, "1.0.2", zip.toByteArray());
    }
}
