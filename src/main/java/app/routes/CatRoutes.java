/*
 * Keeps the cat path tables and four factories. Each factory creates a station, registers it under
 * the group "Cat" with one path and an activity class name through setRoute, and returns it. The
 * rule, manager, nickname and weight tables are read by no factory here; managerStation reads
 * managerListPaths instead of managerPaths.
 */
package app.routes;

import com.oblenor.common.router.cat.AddStation;
import com.oblenor.common.router.cat.ChartStation;
import com.oblenor.common.router.cat.ManagerStation;
import com.oblenor.common.router.cat.SettingsStation;

/**
 * Path tables and station factories for cat screens.
 */
public final class CatRoutes {

    public static final String[] addPaths = {"router/cat/add"};

    /**
     * Holds two entries, but managerStation passes only the first, "router/cat/manager", so
     * "router/cat/list" is not given to setRoute in this file.
     */
    public static final String[] managerListPaths = {"router/cat/manager", "router/cat/list"};

    public static final String[] rulePaths = {"router/cat/rule"};

    public static final String[] settingsPaths = {"router/cat/settings"};

    /**
     * Holds the same single string as managerListPaths[0].
     */
    public static final String[] managerPaths = {"router/cat/manager"};

    public static final String[] chartPaths = {"router/cat/chart"};

    public static final String[] nicknamePaths = {"router/cat/nickname"};

    public static final String[] weightPaths = {"router/cat/weight"};

    public static SettingsStation settingsStation() {
        SettingsStation station = new SettingsStation();
        String[] paths = settingsPaths;
        station.setRoute("Cat", paths[0], "com.oblenor.feature.cat.view.activity.CatSettingsActivity");
        return station;
    }

    /**
     * The add-cat screen at "router/cat/add".
     */
    public static AddStation addCatStation() {
        AddStation station = new AddStation();
        // Indexes the table directly instead of through a local variable; the effect matches the
        // other factories, which also pass only the first entry.
        station.setRoute("Cat", addPaths[0], "com.oblenor.feature.cat.view.activity.CatAddActivity");
        return station;
    }

    /**
     * The cat chart screen at "router/cat/chart"; the caller sets the cat and the chart index.
     */
    public static ChartStation chartStation() {
        ChartStation station = new ChartStation();
        station.setRoute("Cat", chartPaths[0], "com.oblenor.feature.cat.view.activity.CatChartActivity");
        return station;
    }

    /**
     * Builds the cat manager station at "router/cat/manager".
     */
    public static ManagerStation managerStation() {
        ManagerStation station = new ManagerStation();
        // Takes managerListPaths rather than managerPaths; both tables start with
        // "router/cat/manager", so either gives the same registered path.
        String[] paths = managerListPaths;
        station.setRoute("Cat", paths[0], "com.oblenor.feature.cat.view.activity.CatManagerActivity");
        return station;
    }
}
