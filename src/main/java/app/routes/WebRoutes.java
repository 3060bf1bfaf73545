/*
 * Holds the single web path and builds a new web station, registered under "Web" at
 * "router/web/home" with the web activity class.
 */
package app.routes;

import com.oblenor.common.router.web.HomeStation;

public final class WebRoutes {
    public static final String[] homePaths = {"router/web/home"};

    public static HomeStation webStation() {
        HomeStation station = new HomeStation();
        String[] paths = homePaths;
        station.setRoute("Web", paths[0], "com.oblenor.feature.web.view.activity.WebActivity");
        return station;
    }
}
