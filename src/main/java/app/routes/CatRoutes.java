package app.routes;

import com.oblenor.common.router.cat.ManagerStation;
import com.oblenor.common.router.cat.SettingsStation;

/**
 * Path tables and station factories for cat screens.
 */
public final class CatRoutes {

    public static final String[] addPaths = {"router/cat/add"};

    /**
     * Two aliases for one screen; any factory built from this array would register only
     * "router/cat/manager".
     */
    public static final String[] managerListPaths = {"router/cat/manager", "router/cat/list"};

    public static final String[] rulePaths = {"router/cat/rule"};

    public static final String[] settingsPaths = {"router/cat/settings"};

    public static final String[] managerPaths = {"router/cat/manager"};

    public static final String[] chartPaths = {"router/cat/chart"};

    public static final String[] nicknamePaths = {"router/cat/nickname"};

    public static final String[] weightPaths = {"router/cat/weight"};

    /**
     * Registers the cat settings screen using the first settings path.
     */
    public static SettingsStation settingsStation() {
        SettingsStation station = new SettingsStation();
        String[] paths = settingsPaths;
        station.setRoute("Cat", paths[0], "com.oblenor.feature.cat.view.activity.CatSettingsActivity");
        return station;
    }

    /**
     * Builds the cat manager station at "router/cat/manager".
     */
    public static ManagerStation managerStation() {
        ManagerStation station = new ManagerStation();
        String[] paths = managerListPaths;
        station.setRoute("Cat", paths[0], "com.oblenor.feature.cat.view.activity.CatManagerActivity");
        return station;
    }
}
