/*
 * Holds the device path tables and the factories that turn them into stations for device screens.
 * Each factory creates a new station of its own type, and calls setRoute with the group "Device",
 * the first entry of one table and an activity class name. It then returns the station, so
 * repeated calls never share one. Two more methods skip setRoute and instead fill a new station
 * from an Intent with parseIntent. Several tables, such as groupPaths, upgradePaths or
 * u31RelationPaths, are read by no factory here, and no later table entry is ever passed to
 * setRoute.
 */
package app.routes;

import android.content.Intent;

import com.oblenor.common.router.device.AddStation;
import com.oblenor.common.router.device.CatfeederDispenseStation;
import com.oblenor.common.router.device.CatspringClearStation;
import com.oblenor.common.router.device.CatspringSleepStation;
import com.oblenor.common.router.device.ChartStation;
import com.oblenor.common.router.device.GuideListStation;
import com.oblenor.common.router.device.OfflineStation;
import com.oblenor.common.router.device.ResetStation;
import com.oblenor.common.router.device.U31FilterStation;
import com.oblenor.common.router.device.CatspringCycleStation;
import com.oblenor.common.router.device.CattaCleanStation;
import com.oblenor.common.router.device.CattaClearStation;
import com.oblenor.common.router.device.CattaCoverStation;
import com.oblenor.common.router.device.CattaSleepStation;
import com.oblenor.common.router.device.DeviceSupplyStation;
import com.oblenor.common.router.device.ExplainStation;
import com.oblenor.common.router.device.GuideStation;
import com.oblenor.common.router.device.InfoStation;
import com.oblenor.common.router.device.LocationStation;
import com.oblenor.common.router.device.MoreStation;
import com.oblenor.common.router.device.PlanStation;
import com.oblenor.common.router.device.SettingsStation;

public final class DeviceRoutes {

    /**
     * final fixes only the array reference. Writing to an element, for example resetPaths[0],
     * would change the path that resetStation passes from then on.
     */
    public static final String[] resetPaths = {"router/device/reset"};

    /**
     * Holds the same single path as addAliasPaths; addStation reads this table.
     */
    public static final String[] addPaths = {"router/device/add"};

    public static final String[] guidePaths = {"router/device/guide"};

    /**
     * Holds the same string as addPaths, and nothing in this file reads it.
     */
    public static final String[] addAliasPaths = {"router/device/add"};

    /**
     * Read by infoStation, which pairs "router/device/detail" with the device info activity.
     */
    public static final String[] detailPaths = {"router/device/detail"};

    public static final String[] settingsPaths = {"router/device/settings"};

    public static final String[] maintainPaths = {"router/device/settings/maintain"};

    public static final String[] supplyPaths = {"router/device/supply"};

    /**
     * The only table here whose path starts with "router/catcang" instead of "router/device".
     */
    public static final String[] bowlCalibrationPaths = {"router/catcang/bowlCalibration"};

    public static final String[] remindPaths = {"router/device/remind"};

    public static final String[] desiccantPaths = {"router/device/u20/desiccant"};

    /**
     * Read by catspringClearStation, which pairs it with DeviceSettingCatspringClearActivity.
     */
    public static final String[] catspringCleanPaths = {"router/device/settings/catspring/clean"};

    public static final String[] catspringCyclePaths = {"router/device/settings/catspring/cycle"};

    /**
     * Read by cattaClearStation, which pairs it with DeviceSettingCattaCleanActivity.
     */
    public static final String[] cattaCleanPaths = {"router/device/settings/catta/clean"};

    /**
     * Read by cattaCleanStation rather than cattaCleanPaths. So the factory named for "clean"
     * registers at "router/device/settings/catta/cleanv2" with DeviceSettingNewCattaCleanActivity.
     */
    public static final String[] cattaCleanV2Paths = {"router/device/settings/catta/cleanv2"};

    public static final String[] cattaCoverPaths = {"router/device/settings/catta/cover"};

    public static final String[] cattaBoxAutoPaths = {"router/device/settings/catta/box/auto"};

    public static final String[] cattaSleepPaths = {"router/device/settings/catta/sleep"};

    /**
     * Three paths for one setting; no factory in this file reads the table.
     */
    public static final String[] cattaRemindPaths = {"router/device/settings/catta/remind", "router/device/settings/catta/boxCleanRemind", "router/devices/catta/setting/poobox/reminder"};

    /**
     * Two paths, neither read by a factory here.
     */
    public static final String[] cattaSandCleanRemindPaths = {"router/device/settings/catta/sandCleanRemind", "router/devices/catta/setting/sandbin/reminder"};

    public static final String[] howToTrainPaths = {"router/catta/howToTrainYourCatToUse"};

    public static final String[] openSealedDoorPaths = {"router/catta/openSealedDoor"};

    /**
     * The catspring sleep (quiet hours) path, apart from catspringCleanPaths.
     */
    public static final String[] catspringCleanAltPaths = {"router/device/settings/catspring/sleep"};

    public static final String[] catfeederDispensePaths = {"router/device/settings/catfeeder/dispense"};

    /**
     * Not read by catfeederDispenseStation, which uses catfeederDispensePaths; no factory here
     * takes this table.
     */
    public static final String[] catfeederNewDispensePaths = {"router/device/settings/catfeeder/newdispense"};

    public static final String[] groupPaths = {"router/device/group"};

    public static final String[] groupPhonePaths = {"router/device/group/phone"};

    public static final String[] namePaths = {"router/device/name"};

    public static final String[] networkPaths = {"router/device/network"};

    public static final String[] offlinePaths = {"router/device/offline"};

    public static final String[] explainPaths = {"router/device/explain"};

    public static final String[] sandPaths = {"router/device/sand"};

    public static final String[] chartPaths = {"router/device/chart"};

    public static final String[] calibratePaths = {"router/device/calibrate"};

    public static final String[] guideListPaths = {"router/device/guide/list"};

    public static final String[] upgradePaths = {"router/device/upgrade"};

    public static final String[] upgradeHistoryPaths = {"router/device/upgrade/history"};

    public static final String[] upgradeHistoryListPaths = {"router/device/upgrade/history/list"};

    public static final String[] helpPaths = {"router/device/help"};

    public static final String[] locationPaths = {"router/device/location"};

    /**
     * planStation passes only "router/device/plan/add", with DevicePlanAddActivity.
     * "router/device/plan/edit" is not given to setRoute in this file.
     */
    public static final String[] planPaths = {"router/device/plan/add", "router/device/plan/edit"};

    public static final String[] infoMorePaths = {"router/device/info/more"};

    public static final String[] u31FilterPaths = {"router/device/u31/filter"};

    public static final String[] u31BoxCleanRemindPaths = {"router/device/u31/boxCleanRemind"};

    public static final String[] u31RelationPaths = {"router/device/u31/relation"};

    public static SettingsStation settingsStation() {
        SettingsStation station = new SettingsStation();
        String[] paths = settingsPaths;
        // Each factory below follows this same pattern: new station, setRoute with "Device",
        // paths[0] and a class name, then return.
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceSettingsActivity");
        return station;
    }

    public static GuideStation guideStation() {
        GuideStation station = new GuideStation();
        String[] paths = guidePaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceGuideActivity");
        return station;
    }

    public static CatspringCycleStation catspringCycleStation() {
        CatspringCycleStation station = new CatspringCycleStation();
        String[] paths = catspringCyclePaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceSettingCatspringCycleActivity");
        return station;
    }

    public static InfoStation infoStation() {
        InfoStation station = new InfoStation();
        // detailPaths supplies the path, so the info screen registers at "router/device/detail",
        // not at a path containing "info".
        String[] paths = detailPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceInfoActivity");
        return station;
    }

    public static CattaCleanStation cattaCleanStation() {
        CattaCleanStation station = new CattaCleanStation();
        // Uses the v2 table, while cattaClearStation below takes cattaCleanPaths. Swapping the two
        // tables would swap which activity each path opens.
        String[] paths = cattaCleanV2Paths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceSettingNewCattaCleanActivity");
        return station;
    }

    public static CattaClearStation cattaClearStation() {
        CattaClearStation station = new CattaClearStation();
        // Pairs the base catta clean path with DeviceSettingCattaCleanActivity; the class name
        // says "Clean" while the station type says "Clear".
        String[] paths = cattaCleanPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceSettingCattaCleanActivity");
        return station;
    }

    public static CattaCoverStation cattaCoverStation() {
        CattaCoverStation station = new CattaCoverStation();
        String[] paths = cattaCoverPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceSettingCattaCoverActivity");
        return station;
    }

    public static CattaSleepStation cattaSleepStation() {
        CattaSleepStation station = new CattaSleepStation();
        String[] paths = cattaSleepPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceSettingCattaSleepActivity");
        return station;
    }

    public static DeviceSupplyStation supplyStation() {
        DeviceSupplyStation station = new DeviceSupplyStation();
        String[] paths = supplyPaths;
        // Unlike supplyStationFromIntent, this method sets the route itself and reads nothing from
        // an intent.
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceSupplyActivity");
        return station;
    }

    public static ExplainStation explainStation() {
        ExplainStation station = new ExplainStation();
        String[] paths = explainPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceExplainActivity");
        return station;
    }

    public static LocationStation locationStation() {
        LocationStation station = new LocationStation();
        String[] paths = locationPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceLocationActivity");
        return station;
    }

    public static PlanStation planStation() {
        PlanStation station = new PlanStation();
        // paths[0] is the add path; the edit path at index 1 is never used here.
        String[] paths = planPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DevicePlanAddActivity");
        return station;
    }

    public static MoreStation moreStation() {
        MoreStation station = new MoreStation();
        String[] paths = infoMorePaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceInfoMoreActivity");
        return station;
    }

    public static AddStation addStation() {
        AddStation station = new AddStation();
        // addAliasPaths holds the same string, so reading either table would register the same
        // path.
        String[] paths = addPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceAddActivity");
        return station;
    }

    /**
     * Builds the reset station; it opens the recovery screen.
     */
    public static ResetStation resetStation() {
        ResetStation station = new ResetStation();
        String[] paths = resetPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceRecoveryActivity");
        return station;
    }

    /**
     * Builds the device chart station.
     */
    public static ChartStation chartStation() {
        ChartStation station = new ChartStation();
        String[] paths = chartPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceChartDetailActivity");
        return station;
    }

    /**
     * Builds the offline help station.
     */
    public static OfflineStation offlineStation() {
        OfflineStation station = new OfflineStation();
        String[] paths = offlinePaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceOfflineActivity");
        return station;
    }

    /**
     * Builds the u31 filter station.
     */
    public static U31FilterStation u31FilterStation() {
        U31FilterStation station = new U31FilterStation();
        String[] paths = u31FilterPaths;
        // The u31 filter path is paired with DeviceCatquanAllowanceActivity, whose class name does
        // not mention u31 or filter.
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceCatquanAllowanceActivity");
        return station;
    }

    /**
     * Builds the guide list station, which lists the device's videos.
     */
    public static GuideListStation guideListStation() {
        GuideListStation station = new GuideListStation();
        String[] paths = guideListPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceGuideListActivity");
        return station;
    }

    /**
     * Builds the catspring sleep (quiet hours) station, registered at catspringCleanAltPaths.
     */
    public static CatspringSleepStation catspringSleepStation() {
        CatspringSleepStation station = new CatspringSleepStation();
        String[] paths = catspringCleanAltPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceSettingCatspringSleepActivity");
        return station;
    }

    /**
     * Builds the catspring clean setting station.
     */
    public static CatspringClearStation catspringClearStation() {
        CatspringClearStation station = new CatspringClearStation();
        // The clean table goes to the clear activity. The sleep factory above takes
        // catspringCleanAltPaths, the table whose name suggests clean but which holds the sleep
        // path.
        String[] paths = catspringCleanPaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceSettingCatspringClearActivity");
        return station;
    }

    /**
     * Builds the catfeeder dispense setting station.
     */
    public static CatfeederDispenseStation catfeederDispenseStation() {
        CatfeederDispenseStation station = new CatfeederDispenseStation();
        // The "newdispense" table stays unused here.
        String[] paths = catfeederDispensePaths;
        station.setRoute("Device", paths[0], "com.oblenor.feature.device.view.activity.DeviceSettingCatfeederDispenseActivity");
        return station;
    }

    // Restores a supply station from the extras of an incoming intent.
    public static DeviceSupplyStation supplyStationFromIntent(Intent intent) {
        // No setRoute call is made. The returned station holds only what parseIntent takes from
        // the intent, and the intent is passed on without a null check.
        DeviceSupplyStation station = new DeviceSupplyStation();
        station.parseIntent(intent);
        return station;
    }

    // Restores an info station from the extras of an incoming intent.
    public static InfoStation infoStationFromIntent(Intent intent) {
        // Mirrors supplyStationFromIntent but yields an InfoStation, the type that infoStation
        // registers at "router/device/detail".
        InfoStation station = new InfoStation();
        station.parseIntent(intent);
        return station;
    }
}
