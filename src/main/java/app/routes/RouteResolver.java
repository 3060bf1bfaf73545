package app.routes;

import android.net.Uri;

import params.UriParamReader;
import app.router2.DeviceStore;
import app.router2.UriParamsParser;
import app.router2.UriRouter;
import app.util.PathMatcher;
import com.oblenor.common.router.BaseStation;
import com.oblenor.common.router.account.BindWechatStation;
import com.oblenor.common.router.account.LoginStation;
import com.oblenor.common.router.account.PhoneStation;
import com.oblenor.common.router.cat.BreedsStation;
import com.oblenor.common.router.cat.CatMatchRuleStation;
import com.oblenor.common.router.cat.ManagerStation;
import com.oblenor.common.router.cat.NicknameStation;
import com.oblenor.common.router.cat.WeightStation;
import com.oblenor.common.router.common.AdsStation;
import com.oblenor.common.router.common.GuideStation;
import com.oblenor.common.router.common.LauncherStation;
import com.oblenor.common.router.common.NotificationStation;
import com.oblenor.common.router.common.PreviewStation;
import com.oblenor.common.router.debug.ReactTestStation;
import com.oblenor.common.router.debug.TestStation;
import com.oblenor.common.router.device.AddStation;
import com.oblenor.common.router.device.CalibrateStation;
import com.oblenor.common.router.device.CatfeederDispenseStation;
import com.oblenor.common.router.device.CatfeederNewDispenseStation;
import com.oblenor.common.router.device.CatspringClearStation;
import com.oblenor.common.router.device.CatspringCycleStation;
import com.oblenor.common.router.device.CatspringSleepStation;
import com.oblenor.common.router.device.CattaBoxCleanAutoStation;
import com.oblenor.common.router.device.CattaBoxCleanRemindStation;
import com.oblenor.common.router.device.CattaCleanStation;
import com.oblenor.common.router.device.CattaClearStation;
import com.oblenor.common.router.device.CattaCoverStation;
import com.oblenor.common.router.device.CattaSandCleanRemindStation;
import com.oblenor.common.router.device.CattaSealDoorStation;
import com.oblenor.common.router.device.CattaSleepStation;
import com.oblenor.common.router.device.CattaUsageStepStation;
import com.oblenor.common.router.device.ChartStation;
import com.oblenor.common.router.device.DeviceCalibrationStation;
import com.oblenor.common.router.device.DeviceSettingCatFeederDispenseActivityStation;
import com.oblenor.common.router.device.DeviceSupplyStation;
import com.oblenor.common.router.device.ExplainStation;
import com.oblenor.common.router.device.GroupShareByPhoneStation;
import com.oblenor.common.router.device.GroupStation;
import com.oblenor.common.router.device.GuideListStation;
import com.oblenor.common.router.device.HistoryStation;
import com.oblenor.common.router.device.InfoStation;
import com.oblenor.common.router.device.LocationStation;
import com.oblenor.common.router.device.MoreStation;
import com.oblenor.common.router.device.NameStation;
import com.oblenor.common.router.device.NetworkStation;
import com.oblenor.common.router.device.OfflineStation;
import com.oblenor.common.router.device.PlanStation;
import com.oblenor.common.router.device.RemindDetailStation;
import com.oblenor.common.router.device.RemindSettingStation;
import com.oblenor.common.router.device.ResetStation;
import com.oblenor.common.router.device.SandStation;
import com.oblenor.common.router.device.SettingsStation;
import com.oblenor.common.router.device.U31CleanStation;
import com.oblenor.common.router.device.U31FilterStation;
import com.oblenor.common.router.device.U99RelationStation;
import com.oblenor.common.router.device.UpgradeStation;
import com.oblenor.common.router.settings.AboutStation;
import com.oblenor.common.router.settings.FeedbackStation;
import com.oblenor.common.router.settings.HelpDetailStation;
import com.oblenor.common.router.settings.SuggestListStation;
import com.oblenor.common.router.settings.SuggestReplyStation;
import com.oblenor.common.router.trade.HomeStation;
import com.oblenor.lib.log.LogUtil;

/**
 * Perform a manual mapping of URIs to Activity.
 */
public final class RouteResolver {
    /**
     * Trace log.
     */
    public static DeviceStore traceHandler;
    /**
     * URI Parameter Parser.
     */
    public static UriParamsParser uriParser;
    /**
     * Resolve URI resource to Activity.
     */
    public static UriRouter fallbackResolver;

    /**
     * Returns the station built by the first matching branch, the fallback's result, or null.
     * Branch order breaks ties: if the same key sits on two path lists, the branch written earlier
     * takes it and the later one is never reached. Inserting a new route above an existing one can
     * therefore take over that route's links without any error. uriParser is dereferenced before
     * any branch is tried, so calling this while it is null throws a NullPointerException rather
     * than returning null.
     */
    public static BaseStation toStation(String uriStr) {
        // The check is on whether traceHandler is set, but the handler object itself is not used
        // anywhere in this method. The raw input string is logged before any parsing, so even text
        // that later matches nothing still appears in the log.
        if (traceHandler != null) {
            LogUtil.d("transform uri:{}", uriStr);
        }
        Uri uri = Uri.parse(uriStr);
        // Stays null unless a branch or the fallback assigns it, and that null is what the caller
        // receives when nothing matches.
        BaseStation station = null;
        String dynamicPath = uri.getHost() + uri.getPath();
        String scheme = uri.getScheme() + "://";
        // The reader is built once, before any branch runs, and the same instance goes to
        // whichever parseUri call is reached. It is built even when no branch matches, yet it is
        // not handed to the fallback, which receives only the Uri.
        UriParamReader paramReader = uriParser.parseParams(uri);

        // Every branch repeats the same order: build the station, call setRoute with module, path
        // and Activity class name, then parseUri so the station can pull its own fields from
        // the URI and parsed parameters. Stations that need no extra fields use a plain
        // BaseStation.
        if ("melvilia://".equals(scheme) && PathMatcher.matches(TradeRoutes.mallPaths, dynamicPath)) {
            // The unqualified HomeStation here is the trade class from the imports. Home,
            // feedback, web and debug each have their own HomeStation class, which is why those
            // branches below spell out the full package name. Replacing one of those qualified
            // names with the simple name would still compile but would pick this trade class.
            HomeStation haunt = new HomeStation();
            // setRoute stores the matched key itself, not an entry taken from mallPaths, so the
            // station records the exact host and path the link carried. The Activity is named by a
            // string, so the compiler does not check that the class exists; renaming or moving an
            // Activity means editing the matching string here by hand.
            haunt.setRoute("Trade", dynamicPath, "com.oblenor.feature.trade.view.activity.TradeActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(SettingsRoutes.homePaths, dynamicPath)) {
            // The settings home, help list, version, upgrade and notify routes use a bare
            // BaseStation, so they get only what BaseStation.parseUri extracts. A route that needs
            // its own fields needs its own subclass, as the about, feedback and suggestion routes
            // have.
            station = new BaseStation();
            // All settings routes pass the same module string Settings, written out in each branch
            // rather than shared through a constant. A new settings branch has to repeat it
            // exactly.
            station.setRoute("Settings", dynamicPath, "com.oblenor.feature.settings.view.activity.SettingsActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(SettingsRoutes.aboutPaths, dynamicPath)) {
            // aboutPaths is tested after homePaths, so a key listed on both would open the
            // settings home screen instead of the about screen.
            AboutStation haunt = new AboutStation();
            haunt.setRoute("Settings", dynamicPath, "com.oblenor.feature.settings.view.activity.SettingsAboutActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(SettingsRoutes.feedbackPaths, dynamicPath)) {
            // The FeedbackStation here is the settings one from the imports, and it opens
            // SettingsSuggestActivity. The FeedbackRoutes.homePaths branch further down is
            // separate: it uses the feedback HomeStation and the module Feedback.
            FeedbackStation haunt = new FeedbackStation();
            haunt.setRoute("Settings", dynamicPath, "com.oblenor.feature.settings.view.activity.SettingsSuggestActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(SettingsRoutes.suggestReplyPaths, dynamicPath)) {
            // Suggestion reply and suggestion list sit on separate lists with separate station
            // types. This branch uses SuggestReplyStation, and the suggestListPaths branch below
            // uses SuggestListStation, each opening its own Activity.
            SuggestReplyStation haunt = new SuggestReplyStation();
            haunt.setRoute("Settings", dynamicPath, "com.oblenor.feature.settings.view.activity.SettingSuggestReplyActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(SettingsRoutes.helpDetailPaths, dynamicPath)) {
            // Help detail gets its own HelpDetailStation, while the help list just below gets a
            // bare BaseStation. Any parsing specific to the detail screen therefore lives in
            // HelpDetailStation, not in BaseStation.
            HelpDetailStation haunt = new HelpDetailStation();
            haunt.setRoute("Settings", dynamicPath, "com.oblenor.feature.settings.view.activity.SettingsHelpDetailActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(SettingsRoutes.helpListPaths, dynamicPath)) {
            station = new BaseStation();
            station.setRoute("Settings", dynamicPath, "com.oblenor.feature.settings.view.activity.SettingsHelpListActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(SettingsRoutes.versionPaths, dynamicPath)) {
            station = new BaseStation();
            station.setRoute("Settings", dynamicPath, "com.oblenor.feature.settings.view.activity.SettingsVersionActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(SettingsRoutes.upgradePaths, dynamicPath)) {
            station = new BaseStation();
            // This settings upgrade route is distinct from DeviceRoutes.upgradePaths further down,
            // which opens DeviceUpgradeActivity with an UpgradeStation. Because this branch is
            // tested first, a key on both lists opens this settings screen.
            station.setRoute("Settings", dynamicPath, "com.oblenor.feature.settings.view.activity.SettingsUpgradeActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(SettingsRoutes.notifyPaths, dynamicPath)) {
            station = new BaseStation();
            station.setRoute("Settings", dynamicPath, "com.oblenor.feature.settings.view.activity.SettingNotifyActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(SettingsRoutes.suggestListPaths, dynamicPath)) {
            SuggestListStation haunt = new SuggestListStation();
            haunt.setRoute("Settings", dynamicPath, "com.oblenor.feature.settings.view.activity.SettingSuggestListActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
            // common router.
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CommonRoutes.launcherPaths, dynamicPath)) {
            // Launcher, ads and guide routes pass the module Common but open Activities in the
            // launcher feature package. The module string and the Activity's package are chosen
            // independently in each branch.
            LauncherStation haunt = new LauncherStation();
            haunt.setRoute("Common", dynamicPath, "com.oblenor.feature.launcher.view.activity.SplashActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CommonRoutes.adPaths, dynamicPath)) {
            AdsStation candidate = new AdsStation();
            candidate.setRoute("Common", dynamicPath, "com.oblenor.feature.launcher.view.activity.AdsActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CommonRoutes.guidePaths, dynamicPath)) {
            // The unqualified GuideStation is the common one from the imports.
            // HomeRoutes.guidePaths and DeviceRoutes.guidePaths below are different lists; they
            // use the home and device GuideStation classes, fully qualified, and open different
            // Activities.
            GuideStation haunt = new GuideStation();
            haunt.setRoute("Common", dynamicPath, "com.oblenor.feature.launcher.view.activity.GuideActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CommonRoutes.notificationPaths, dynamicPath)) {
            // The unqualified NotificationStation is the common one, paired with
            // NotificationCenterActivity in the common service package. The home notification
            // branch further down uses the home NotificationStation with NotificationActivity
            // instead.
            NotificationStation haunt = new NotificationStation();
            haunt.setRoute("Common", dynamicPath, "com.oblenor.common.service.NotificationCenterActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CommonRoutes.previewPaths, dynamicPath)) {
            PreviewStation candidate = new PreviewStation();
            // Preview and the notification center are the two Common routes whose Activities live
            // in common packages rather than in the launcher feature package.
            candidate.setRoute("Common", dynamicPath, "com.oblenor.common.activity.PreviewActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
            // home router.
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(HomeRoutes.mainPaths, dynamicPath)) {
            // Fully qualified because the simple name HomeStation already means the trade station.
            // mainPaths is tested after the trade, settings and common lists, so those earlier
            // lists win for any key they share with it.
            com.oblenor.common.router.home.HomeStation candidate = new com.oblenor.common.router.home.HomeStation();
            candidate.setRoute("Home", dynamicPath, "com.oblenor.feature.home.view.activity.HomeActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(HomeRoutes.guidePaths, dynamicPath)) {
            // Same name clash as above: this GuideStation is the home class and opens
            // AddDeviceGuideActivity, not the common guide screen.
            com.oblenor.common.router.home.GuideStation candidate = new com.oblenor.common.router.home.GuideStation();
            candidate.setRoute("Home", dynamicPath, "com.oblenor.feature.home.view.activity.AddDeviceGuideActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(HomeRoutes.mineNotificationPaths, dynamicPath)) {
            // The home NotificationStation is qualified for the same reason, because the simple
            // name is bound to the common class by the imports.
            com.oblenor.common.router.home.NotificationStation haunt = new com.oblenor.common.router.home.NotificationStation();
            haunt.setRoute("Home", dynamicPath, "com.oblenor.feature.home.view.activity.NotificationActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
            // device router.
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.resetPaths, dynamicPath)) {
            // Device routes start here, and each one passes the module Device. resetPaths is the
            // first device list tested, ahead of addPaths and guidePaths, so it wins any key it
            // shares with them.
            ResetStation haunt = new ResetStation();
            haunt.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceRecoveryActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.addPaths, dynamicPath)) {
            // AddStation here is the device class from the imports. The cat add route further down
            // uses the cat AddStation, fully qualified, and opens CatAddActivity.
            AddStation candidate = new AddStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceAddActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.guidePaths, dynamicPath)) {
            // This is the third GuideStation class in the chain, the device one, paired with
            // DeviceGuideActivity.
            com.oblenor.common.router.device.GuideStation candidate = new com.oblenor.common.router.device.GuideStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceGuideActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.addAliasPaths, dynamicPath)) {
            // addAliasPaths opens DeviceListActivity with a bare BaseStation, not the AddStation
            // used by addPaths. Links on this list therefore get only BaseStation's parsing.
            station = new BaseStation();
            station.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceListActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.detailPaths, dynamicPath)) {
            // detailPaths is paired with InfoStation and DeviceInfoActivity. List names and
            // station names do not line up one to one in this chain, so the pairing has to be read
            // from each branch rather than guessed from names.
            InfoStation candidate = new InfoStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceInfoActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.settingsPaths, dynamicPath)) {
            // The unqualified SettingsStation is the device one. The cat settings branch below
            // spells out the cat SettingsStation's full name.
            SettingsStation candidate = new SettingsStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingsActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.maintainPaths, dynamicPath)) {
            // maintainPaths uses RemindSettingStation with DeviceRemindSettingActivity.
            // remindPaths, a few branches down, uses RemindDetailStation with
            // DeviceRemindDetailActivity, so the two remind screens are reached through different
            // lists.
            RemindSettingStation candidate = new RemindSettingStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceRemindSettingActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.supplyPaths, dynamicPath)) {
            DeviceSupplyStation haunt = new DeviceSupplyStation();
            haunt.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSupplyActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.bowlCalibrationPaths, dynamicPath)) {
            // bowlCalibrationPaths pairs DeviceCalibrationStation with DeviceCalibrationActivity.
            // calibratePaths further down pairs CalibrateStation with DeviceCalibrateActivity;
            // these are two separate routes despite the similar names.
            DeviceCalibrationStation haunt = new DeviceCalibrationStation();
            haunt.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceCalibrationActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.remindPaths, dynamicPath)) {
            RemindDetailStation haunt = new RemindDetailStation();
            haunt.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceRemindDetailActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.desiccantPaths, dynamicPath)) {
            // desiccantPaths uses the station type named after the cat feeder dispense Activity
            // but opens the supply-desiccant Activity. The station type and the Activity name are
            // chosen independently here, as in the other branches.
            DeviceSettingCatFeederDispenseActivityStation candidate = new DeviceSettingCatFeederDispenseActivityStation();
            candidate.setRoute("Device", dynamicPath,
                    "com.oblenor.feature.device.view.activity.DeviceSettingCatFeederSupplyDesiccantActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.catspringCleanPaths, dynamicPath)) {
            // catspringCleanPaths uses CatspringClearStation with the clear Activity.
            // catspringCleanAltPaths further down uses CatspringSleepStation with the sleep
            // Activity, so the two similarly named lists open different screens.
            CatspringClearStation candidate = new CatspringClearStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingCatspringClearActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.catspringCyclePaths, dynamicPath)) {
            CatspringCycleStation candidate = new CatspringCycleStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingCatspringCycleActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.cattaCleanPaths, dynamicPath)) {
            // There are two catta clean lists. cattaCleanPaths pairs CattaClearStation with
            // DeviceSettingCattaCleanActivity, and cattaCleanV2Paths just below pairs
            // CattaCleanStation with DeviceSettingNewCattaCleanActivity. Keep the pairs distinct
            // when editing either branch.
            CattaClearStation candidate = new CattaClearStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingCattaCleanActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.cattaCleanV2Paths, dynamicPath)) {
            CattaCleanStation candidate = new CattaCleanStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingNewCattaCleanActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.cattaCoverPaths, dynamicPath)) {
            CattaCoverStation candidate = new CattaCoverStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingCattaCoverActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.cattaBoxAutoPaths, dynamicPath)) {
            // cattaBoxAutoPaths opens DeviceSettingBoxAutoActivity, whose class name drops the
            // Catta prefix that the neighbouring catta Activities carry.
            CattaBoxCleanAutoStation candidate = new CattaBoxCleanAutoStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingBoxAutoActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.cattaSleepPaths, dynamicPath)) {
            CattaSleepStation candidate = new CattaSleepStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingCattaSleepActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.cattaRemindPaths, dynamicPath)) {
            // Box-clean reminders and sand-clean reminders use separate lists, stations and
            // Activities, so a change to one reminder route leaves the other as it is.
            CattaBoxCleanRemindStation candidate = new CattaBoxCleanRemindStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingCattaBoxCleanRemindActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.cattaSandCleanRemindPaths, dynamicPath)) {
            CattaSandCleanRemindStation candidate = new CattaSandCleanRemindStation();
            candidate.setRoute("Device", dynamicPath,
                    "com.oblenor.feature.device.view.activity.DeviceSettingCattaSandCleanRemindActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.howToTrainPaths, dynamicPath)) {
            // howToTrainPaths pairs CattaUsageStepStation with DeviceU10UsageGuideActivity.
            CattaUsageStepStation candidate = new CattaUsageStepStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceU10UsageGuideActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.openSealedDoorPaths, dynamicPath)) {
            CattaSealDoorStation candidate = new CattaSealDoorStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceU10SealDoorOutageActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.catspringCleanAltPaths, dynamicPath)) {
            // This alt clean list opens the catspring sleep screen through CatspringSleepStation,
            // not the clear screen reached by catspringCleanPaths.
            CatspringSleepStation candidate = new CatspringSleepStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingCatspringSleepActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.catfeederDispensePaths, dynamicPath)) {
            // The old and new dispense routes sit on separate lists with separate stations. The
            // old list is tested first, so a key on both opens
            // DeviceSettingCatfeederDispenseActivity.
            CatfeederDispenseStation candidate = new CatfeederDispenseStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingCatfeederDispenseActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.catfeederNewDispensePaths, dynamicPath)) {
            CatfeederNewDispenseStation candidate = new CatfeederNewDispenseStation();
            candidate.setRoute("Device", dynamicPath,
                    "com.oblenor.feature.device.view.activity.DeviceSettingNewCatfeederDispenseActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.groupPaths, dynamicPath)) {
            // groupPaths and groupPhonePaths are separate. The phone variant uses
            // GroupShareByPhoneStation and opens DeviceShareByPhoneActivity.
            GroupStation candidate = new GroupStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceGroupActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.groupPhonePaths, dynamicPath)) {
            GroupShareByPhoneStation candidate = new GroupShareByPhoneStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceShareByPhoneActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.namePaths, dynamicPath)) {
            NameStation candidate = new NameStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceNameActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.networkPaths, dynamicPath)) {
            NetworkStation candidate = new NetworkStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceNetworkActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.offlinePaths, dynamicPath)) {
            OfflineStation candidate = new OfflineStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceOfflineActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.explainPaths, dynamicPath)) {
            ExplainStation candidate = new ExplainStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceExplainActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.sandPaths, dynamicPath)) {
            SandStation candidate = new SandStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceSettingSandActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.chartPaths, dynamicPath)) {
            // The unqualified ChartStation is the device one. The cat chart branch below uses the
            // cat ChartStation, fully qualified, with CatChartActivity.
            ChartStation candidate = new ChartStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceChartDetailActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.calibratePaths, dynamicPath)) {
            CalibrateStation candidate = new CalibrateStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceCalibrateActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.guideListPaths, dynamicPath)) {
            GuideListStation candidate = new GuideListStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceGuideListActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.upgradePaths, dynamicPath)) {
            // This device upgrade route is reached only for keys not already claimed by
            // SettingsRoutes.upgradePaths, which is tested much earlier in the chain.
            UpgradeStation haunt = new UpgradeStation();
            haunt.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceUpgradeActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.upgradeHistoryPaths, dynamicPath)) {
            // Upgrade history uses HistoryStation, while the history list just below uses a bare
            // BaseStation with DeviceUpdateHistoryListActivity.
            HistoryStation candidate = new HistoryStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceUpdateHistoryActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.upgradeHistoryListPaths, dynamicPath)) {
            station = new BaseStation();
            station.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceUpdateHistoryListActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.helpPaths, dynamicPath)) {
            station = new BaseStation();
            station.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceHelpActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.locationPaths, dynamicPath)) {
            LocationStation candidate = new LocationStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceLocationActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.planPaths, dynamicPath)) {
            PlanStation haunt = new PlanStation();
            haunt.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DevicePlanAddActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.infoMorePaths, dynamicPath)) {
            MoreStation haunt = new MoreStation();
            haunt.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceInfoMoreActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.u31FilterPaths, dynamicPath)) {
            // The u31 filter and box-clean lists open Catquan Activities, and u31RelationPaths
            // further down uses U99RelationStation with DeviceU99RelationActivity. As elsewhere,
            // the pairing comes from each branch, not from the list names.
            U31FilterStation haunt = new U31FilterStation();
            haunt.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceCatquanAllowanceActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.u31BoxCleanRemindPaths, dynamicPath)) {
            U31CleanStation haunt = new U31CleanStation();
            haunt.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceCatquanCleanActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DeviceRoutes.u31RelationPaths, dynamicPath)) {
            U99RelationStation candidate = new U99RelationStation();
            candidate.setRoute("Device", dynamicPath, "com.oblenor.feature.device.view.activity.DeviceU99RelationActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
            // other router.
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(FeedbackRoutes.homePaths, dynamicPath)) {
            // The feedback HomeStation is assigned straight to the BaseStation-typed variable, so
            // setRoute and parseUri are called through that reference. Java still runs the
            // subclass's overrides if it has any.
            station = new com.oblenor.common.router.feedback.HomeStation();
            station.setRoute("Feedback", dynamicPath, "com.oblenor.feature.feedback.view.activity.FeedbackActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(WebRoutes.homePaths, dynamicPath)) {
            // The web HomeStation follows the same pattern as feedback, with the module Web and
            // WebActivity.
            station = new com.oblenor.common.router.web.HomeStation();
            station.setRoute("Web", dynamicPath, "com.oblenor.feature.web.view.activity.WebActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(AccountRoutes.loginPaths, dynamicPath)) {
            // Account routes pass the module Account. Login, phone and WeChat binding have their
            // own stations, while person, nickname, bind phone and release use a bare BaseStation.
            LoginStation candidate = new LoginStation();
            candidate.setRoute("Account", dynamicPath, "com.oblenor.feature.account.view.activity.LoginActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(AccountRoutes.phonePaths, dynamicPath)) {
            PhoneStation candidate = new PhoneStation();
            candidate.setRoute("Account", dynamicPath, "com.oblenor.feature.account.view.activity.PhoneActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(AccountRoutes.personPaths, dynamicPath)) {
            station = new BaseStation();
            station.setRoute("Account", dynamicPath, "com.oblenor.feature.account.view.activity.PersonActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(AccountRoutes.nicknamePaths, dynamicPath)) {
            // The account nickname route uses a bare BaseStation. The imported NicknameStation is
            // the cat one, used by CatRoutes.nicknamePaths further down.
            station = new BaseStation();
            station.setRoute("Account", dynamicPath, "com.oblenor.feature.account.view.activity.PersonNicknameActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(AccountRoutes.bindPhonePaths, dynamicPath)) {
            station = new BaseStation();
            station.setRoute("Account", dynamicPath, "com.oblenor.feature.account.view.activity.BindPhoneActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(AccountRoutes.bindWechatPaths, dynamicPath)) {
            BindWechatStation haunt = new BindWechatStation();
            haunt.setRoute("Account", dynamicPath, "com.oblenor.feature.account.view.activity.BindWechatActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(AccountRoutes.releasePaths, dynamicPath)) {
            station = new BaseStation();
            station.setRoute("Account", dynamicPath, "com.oblenor.feature.account.view.activity.ReleaseAccountActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CatRoutes.addPaths, dynamicPath)) {
            // Cat routes pass the module Cat. This AddStation is the cat class, written out in
            // full because the simple name is bound to the device AddStation.
            com.oblenor.common.router.cat.AddStation candidate = new com.oblenor.common.router.cat.AddStation();
            candidate.setRoute("Cat", dynamicPath, "com.oblenor.feature.cat.view.activity.CatAddActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CatRoutes.managerListPaths, dynamicPath)) {
            // managerListPaths pairs ManagerStation with CatManagerActivity, while managerPaths
            // further down pairs BreedsStation with CatBreedsActivity.
            ManagerStation candidate = new ManagerStation();
            candidate.setRoute("Cat", dynamicPath, "com.oblenor.feature.cat.view.activity.CatManagerActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CatRoutes.rulePaths, dynamicPath)) {
            CatMatchRuleStation candidate = new CatMatchRuleStation();
            candidate.setRoute("Cat", dynamicPath, "com.oblenor.feature.cat.view.activity.CatMatchRuleActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CatRoutes.settingsPaths, dynamicPath)) {
            com.oblenor.common.router.cat.SettingsStation candidate = new com.oblenor.common.router.cat.SettingsStation();
            candidate.setRoute("Cat", dynamicPath, "com.oblenor.feature.cat.view.activity.CatSettingsActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CatRoutes.managerPaths, dynamicPath)) {
            BreedsStation candidate = new BreedsStation();
            candidate.setRoute("Cat", dynamicPath, "com.oblenor.feature.cat.view.activity.CatBreedsActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CatRoutes.chartPaths, dynamicPath)) {
            // The cat ChartStation is qualified because ChartStation alone means the device class.
            com.oblenor.common.router.cat.ChartStation candidate = new com.oblenor.common.router.cat.ChartStation();
            candidate.setRoute("Cat", dynamicPath, "com.oblenor.feature.cat.view.activity.CatChartActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CatRoutes.nicknamePaths, dynamicPath)) {
            NicknameStation candidate = new NicknameStation();
            candidate.setRoute("Cat", dynamicPath, "com.oblenor.feature.cat.view.activity.CatNicknameActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(CatRoutes.weightPaths, dynamicPath)) {
            WeightStation candidate = new WeightStation();
            candidate.setRoute("Cat", dynamicPath, "com.oblenor.feature.cat.view.activity.CatWeightActivity");
            candidate.parseUri(uri, paramReader);
            station = candidate;
            // debug router.
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DebugRoutes.debugPaths, dynamicPath)) {
            // Debug routes pass the module Debug. This debug HomeStation is written out in full
            // like the other non-trade HomeStation classes.
            com.oblenor.common.router.debug.HomeStation haunt = new com.oblenor.common.router.debug.HomeStation();
            haunt.setRoute("Debug", dynamicPath, "com.oblenor.common.debug.activity.DebugActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DebugRoutes.reactTestPaths, dynamicPath)) {
            ReactTestStation haunt = new ReactTestStation();
            haunt.setRoute("Debug", dynamicPath, "com.oblenor.common.debug.activity.ReactNativeDebugActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DebugRoutes.tradeSettingPaths, dynamicPath)) {
            station = new BaseStation();
            // The Activity named here is a class from React Native's devsupport package rather
            // than an app class, opened with a bare BaseStation.
            station.setRoute("Debug", dynamicPath, "com.facebook.react.devsupport.DevSettingsActivity");
            station.parseUri(uri, paramReader);
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DebugRoutes.accountPaths, dynamicPath)) {
            TestStation haunt = new TestStation();
            // debug accountPaths opens the same HomeActivity as HomeRoutes.mainPaths, but with a
            // TestStation and the module Debug, so the station that reads the link differs from
            // the main home route.
            haunt.setRoute("Debug", dynamicPath, "com.oblenor.feature.home.view.activity.HomeActivity");
            haunt.parseUri(uri, paramReader);
            station = haunt;
        } else if ("melvilia://".equals(scheme) && PathMatcher.matches(DebugRoutes.debugWebPaths, dynamicPath)) {
            // The web debug route builds its station through DebugRoutes.debugStation instead of
            // the usual build, setRoute, parseUri sequence, so whatever it returns, including
            // null, is returned as is.
            station = DebugRoutes.debugStation(uri, dynamicPath, paramReader);
        } else if (fallbackResolver != null) {
            station = UriRouter.resolveStation(uri);
        }
        // When no branch matched and fallbackResolver was null, this returns null, so callers need
        // a null check before using the result.
        return station;
    }
}
