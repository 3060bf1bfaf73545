/*
 * Lists the common path tables and builds the launcher station, registered under "Common" at
 * "router/common/launcher" with the splash activity class. The ad, guide, notification and preview
 * tables have no factory here.
 */
package app.routes;

import com.oblenor.common.router.common.LauncherStation;

public final class CommonRoutes {
    public static final String[] launcherPaths = {"router/common/launcher"};
    public static final String[] adPaths = {"router/common/ad"};
    public static final String[] guidePaths = {"router/common/guide"};
    /**
     * The second entry, "router/notification/index", also appears in
     * HomeRoutes.mineNotificationPaths.
     */
    public static final String[] notificationPaths = {"router/common/notification", "router/notification/index"};
    public static final String[] previewPaths = {"router/common/preview"};

    public static LauncherStation launcherStation() {
        LauncherStation station = new LauncherStation();
        String[] paths = launcherPaths;
        station.setRoute("Common", paths[0], "com.oblenor.feature.launcher.view.activity.SplashActivity");
        return station;
    }
}
