/*
 * Holds home path tables and builds the home station, registered under "Home" at
 * "router/home/main" with the home activity class.
 */
package app.routes;

import com.oblenor.common.router.home.HomeStation;

public final class HomeRoutes {
    /**
     * Seven entries, but homeStation passes only the first; the other six are not given to
     * setRoute here.
     */
    public static final String[] mainPaths = {"router/home/main", "router/home/index", "router/home/notification", "router/home/device", "router/home/mine", "router/home/mall", "router/home/cat"};
    public static final String[] guidePaths = {"router/home/guide"};
    /**
     * Shares "router/notification/index" with CommonRoutes.notificationPaths.
     */
    public static final String[] mineNotificationPaths = {"router/home/mine/notification", "router/notification/index"};

    public static HomeStation homeStation() {
        HomeStation station = new HomeStation();
        String[] paths = mainPaths;
        station.setRoute("Home", paths[0], "com.oblenor.feature.home.view.activity.HomeActivity");
        return station;
    }
}
