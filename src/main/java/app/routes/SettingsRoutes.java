/*
 * Holds ten settings path tables and one factory, for the upgrade screen; the other nine tables
 * have no factory in this file.
 */
package app.routes;

import com.oblenor.common.router.BaseStation;

public final class SettingsRoutes {

    public static final String[] homePaths = {"router/settings/home", "router/settings/index"};

    public static final String[] aboutPaths = {"router/settings/about"};

    public static final String[] feedbackPaths = {"router/settings/feedback"};

    /**
     * Two strings that differ only in the case of one letter, "R" against "r".
     */
    public static final String[] suggestReplyPaths = {"router/settings/suggestReply", "router/settings/suggestreply"};

    public static final String[] helpDetailPaths = {"router/settings/helpdetail"};

    public static final String[] helpListPaths = {"router/settings/helplist"};

    /**
     * Also holds "router/ota/index", which sits outside the "router/settings" prefix.
     */
    public static final String[] versionPaths = {"router/settings/version", "router/ota/index"};

    public static final String[] upgradePaths = {"router/settings/upgrade"};

    public static final String[] notifyPaths = {"router/settings/notify"};

    public static final String[] suggestListPaths = {"router/settings/suggestlist"};

    public static BaseStation upgradeStation() {
        // Unlike the other route factories in this package, this one builds a plain BaseStation
        // rather than a screen-specific station type.
        BaseStation station = new BaseStation();
        String[] paths = upgradePaths;
        station.setRoute("Settings", paths[0], "com.oblenor.feature.settings.view.activity.SettingsUpgradeActivity");
        return station;
    }
}
