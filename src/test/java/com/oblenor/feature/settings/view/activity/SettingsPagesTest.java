/*
 * Opens the settings pages with open(), which builds the activity, sets it as ActivityUtil's
 * current activity, gives it focus and settles for 500 ms. Rows are then found with row() by the
 * data tagged on each row view, and titled() matches a SettingItem by its string title. Tests
 * check badge counts on rows and read the next started intent from the Robolectric shadow to see
 * where a tapped row leads. The badge tests publish a newer app or firmware on the Cloud test
 * server and go through the Mine tab of HomeActivity first. They clear the upgrade checks kept in
 * CacheManager's memory cache before and after each run.
 */
package com.oblenor.feature.settings.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.app.Cloud;
import com.oblenor.app.Screens;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.common.router.settings.AboutStation;
import com.oblenor.common.router.web.HomeStation;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.feature.home.view.fragment.MineFragment;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import app.feedback.model.SectionBanner;
import app.home.entity.MineItem;
import app.support.AppInfo;
import app.support.CacheManager;
import app.routes.SettingsRoutes;
import app.support2.ActivityRequestCodes;

/** About, version and help detail pages: their rows, badges and where a tapped row leads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        ActivityUtil.setCurrentActivity(controller.get());
        controller.windowFocusChanged(true);
        Screens.settle(Duration.ofMillis(500));
        return controller.get();
    }

    /** The shown row whose data tag matches. */
    private static View row(Activity screen, Predicate<Object> data) {
        RecyclerView list = screen.findViewById(R.id.rv_settings);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (data.test(child.getTag(R.id.id_view_data))) {
                return child;
            }
        }
        throw new AssertionError("no such row");
    }

    /**
     * The title text is resolved once from the application. A tag matches only when it is a
     * SettingItem whose title equals that text.
     */
    private static Predicate<Object> titled(int title) {
        String text = RuntimeEnvironment.getApplication().getString(title);
        return o -> o instanceof SettingItem && text.equals(((SettingItem) o).getTitle());
    }

    @Test
    public void aboutShowsUpgradeBadgesAndOpensLicenseAndUpgradeCentre() throws Exception {
        AboutStation station = new AboutStation();
        // The station routes to the About screen. With appUpdate set, the app upgrade row must
        // show a badge of 1.
        station.setRoute("Settings", SettingsRoutes.aboutPaths[0], SettingsAboutActivity.class.getName());
        station.appUpdate = true;
        SettingsAboutActivity about = open(SettingsAboutActivity.class, station.createIntent(RuntimeEnvironment.getApplication()));

        View app = row(about, titled(R.string.setting_about_app_upgrade));
        assertEquals(1, ((SettingItem) app.getTag(R.id.id_view_data)).getBadge());

        row(about, titled(R.string.setting_about_license)).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        // The license row starts the web screen. HomeStation.parseIntent reads that intent back,
        // so the url it carries can be compared.
        assertEquals("com.oblenor.feature.web.view.activity.WebActivity", web.getComponent().getClassName());
        HomeStation page = new HomeStation();
        page.parseIntent(web);
        assertEquals("https://static.petcare.example/web/user-license.html", page.url);

        Screens.settle(Duration.ofSeconds(1)); // a second tap within the double-tap time is a double tap
        app.performClick();
        assertEquals(SettingsUpgradeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerAppBadgesTheMineTabsAboutAndTheAboutPagesAppUpgradeRow() throws Exception {
        Cloud.signIn();
        String version = "97." + Cloud.unique();
        // The published code is the installed code plus 1000, which makes it newer than the
        // installed one. The version text has a unique suffix, so finally unpublishes exactly this
        // release.
        Cloud.state().publishApk(AppInfo.getDeviceInfo().code + 1000, version, "Badges", new byte[2048]);
        try {
            assertAboutBadges(R.string.setting_about_app_upgrade);
        } finally {
            Cloud.state().unpublishApp(version);
        }
    }

    @Test
    public void aNewerFirmwareBadgesTheMineTabsAboutAndTheAboutPagesDeviceUpgradeRow() throws Exception {
        Cloud.addDeviceAfterSignIn("u10");
        Cloud.state().publishFirmware("u10", "9.9." + Cloud.unique(), "Badges");
        assertAboutBadges(R.string.setting_about_deivce_upgrade);
    }

    /** The Mine tab's About cell shows a badge, and so does the About page's row of this title. */
    private static void assertAboutBadges(int rowTitle) throws Exception {
        // checks kept by an earlier Mine page of this JVM would be used instead of asking
        String[] kept = {"app_upgrade_data", "app_upgrade_has_new", "device_upgrade_data", "device_upgrade_has_new"};
        for (String key : kept) {
            CacheManager.getMemoryCache().remove(key);
        }
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
            home.findViewById(R.id.home_bottom_mine).performClick();
            AtomicReference<View> about = new AtomicReference<>();
            // The AtomicReference hands the last About cell found by the polling lambda to the
            // asserts that follow the wait.
            Cloud.until(() -> {
                about.set(aboutCell(home));
                return about.get() != null && about.get().findViewById(R.id.tv_badge).getVisibility() == View.VISIBLE;
            });
            assertNotNull("no About on the Mine tab", about.get());
            assertEquals(View.VISIBLE, about.get().findViewById(R.id.tv_badge).getVisibility());

            Screens.settle(Duration.ofSeconds(1)); // a tap within the double-tap time of the tab's is a double tap
            about.get().performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(SettingsAboutActivity.class.getName(), next.getComponent().getClassName());
            // The About page is opened from the very intent the tap started, so whatever the Mine
            // tab put in it reaches the page.
            SettingsAboutActivity page = open(SettingsAboutActivity.class, next);
            assertEquals(1, ((SettingItem) row(page, titled(rowTitle)).getTag(R.id.id_view_data)).getBadge());
        } finally {
            // The keys are removed again in finally, so checks made during this test don't reach
            // later tests.
            for (String key : kept) {
                CacheManager.getMemoryCache().remove(key);
            }
        }
    }

    /** The Mine tab's About cell, laid out, or null. */
    private static View aboutCell(HomeActivity home) {
        // Searches every nested rv_group_set grid of the Mine list for a cell tagged with a
        // MineItem titled with the About string. Returns null while the fragment, grid or cell is
        // not there yet.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                RecyclerView list = ((MineFragment) f).getRecyclerView().getRecyclerView();
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 5000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    RecyclerView cells = list.getChildAt(i).findViewById(R.id.rv_group_set);
                    for (int j = 0; cells != null && j < cells.getChildCount(); j++) {
                        Object item = cells.getChildAt(j).getTag(R.id.id_view_data);
                        if (item instanceof MineItem && home.getString(R.string.home_mine_item_about).equals(((MineItem) item).getTitle())) {
                            return cells.getChildAt(j);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void ratingSaysWhenNoStoreTakesMarketLinksAndOtherwiseOpensTheStore() throws Exception {
        // With nothing resolving the market link, a tap on the reviews row must start no activity
        // and show the no-store toast.
        SettingsAboutActivity about = open(SettingsAboutActivity.class, new Intent());
        row(about, titled(R.string.setting_about_reviews)).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        assertEquals(about.getString(R.string.setting_about_no_find_app_store), ShadowToast.getTextOfLatestToast());

        String market = "market://details?id=" + about.getPackageName();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Details";
        // The ResolveInfo makes the package manager resolve the market VIEW intent to the store.
        // The second tap must then start that intent, addressed to the store's package.
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), store);
        // Waits a second, so the second tap is not taken with the first as a double tap.
        Screens.settle(Duration.ofSeconds(1));
        row(about, titled(R.string.setting_about_reviews)).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(market, rate.getDataString());
        assertEquals("com.example.store", rate.getPackage());
    }

    @Test
    public void versionPageHasAnUpgradeRowThatOpensTheUpgradeCentreForAResult() throws Exception {
        SettingsVersionActivity version = open(SettingsVersionActivity.class, new Intent());
        row(version, titled(R.string.setting_item_upgrade)).performClick();
        // The started intent and its request code are both checked. The code must equal
        // ActivityRequestCodes.upgradeRequestCode.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(version).getNextStartedActivityForResult();
        assertEquals(SettingsUpgradeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(ActivityRequestCodes.upgradeRequestCode, started.requestCode);
    }

    @Test
    public void aHelpSectionOpensItsDetailWhereATapShowsTheAnswer() throws Exception {
        SettingsHelpListActivity help = open(SettingsHelpListActivity.class, new Intent());
        // The help sections load after the page opens, so the test waits for a SectionBanner
        // before tapping the Litter box banner.
        Cloud.until(() -> help.getItems().stream().anyMatch(o -> o instanceof SectionBanner));
        row(help, o -> o instanceof SectionBanner && "Litter box".equals(((SectionBanner) o).getTitle())).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertNotNull(next);

        // The detail page is built from the intent the banner tap started, and its title must be
        // the section's.
        SettingsHelpDetailActivity detail = open(SettingsHelpDetailActivity.class, next);
        assertEquals("Litter box", detail.getTitleText());
        RecyclerView list = detail.findViewById(R.id.rv_settings);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        View faq = list.getChildAt(0);
        assertEquals("The litter box doesn't clean", ((TextView) faq.findViewById(R.id.tv_title)).getText().toString());
        TextView answer = faq.findViewById(R.id.tv_value);
        assertEquals("Check that the drawer is closed and the box is level.", answer.getText().toString());
        // The answer starts collapsed, and a tap on the row must show it.
        assertEquals(View.GONE, answer.getVisibility());
        faq.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        // the row recycled for an entry shows it collapsed, its arrow hidden
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(faq), 0);
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(View.INVISIBLE, faq.findViewById(R.id.iv_arrow).getVisibility());
    }
}
