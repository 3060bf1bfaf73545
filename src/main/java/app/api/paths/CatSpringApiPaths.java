/*
 * Collects request paths for catspring devices in "/package.Service/Method" form. Some fields
 * point at the catquan package, so this one class serves both prefixes. The calls are split across
 * the SettingApi, InfoApi, HistoryApi and CommandApi services.
 */
package app.api.paths;

public final class CatSpringApiPaths extends ApiPaths {
    public final String springLockPath = "/catspring.SettingApi/Lock";
    /**
     * This lock path targets catquan.SettingApi even though it sits next to the catspring lock
     * path.
     */
    public final String quanLockPath = "/catquan.SettingApi/Lock";
    public final String getFilterStatePath = "/catspring.InfoApi/GetFilterState";
    public final String getVisitDetailPath = "/catspring.HistoryApi/GetVisitDetail";
    public final String getDrinkDetailPath = "/catspring.HistoryApi/GetDrinkDetail";
    public final String getTimelineByEventPath = "/catspring.HistoryApi/GetTimelineByEvent";
    public final String doNotDisturbPath = "/catspring.SettingApi/DoNotDisturb";
    public final String cleanModePath = "/catspring.SettingApi/CleanMode";
    public final String cleanNowPath = "/catspring.SettingApi/CleanNow";
    /**
     * Bowl adjustment has a command path plus a separate status query path under the same
     * CommandApi.
     */
    public final String bowlAdjustPath = "/catspring.CommandApi/BowlAdjust";
    public final String getBowlAdjustStatusPath = "/catspring.CommandApi/GetBowlAdjustStatus";
    public final String waterCyclePath = "/catspring.SettingApi/WaterCycle";
    public final String quanBuzzerPath = "/catquan.SettingApi/Buzzer";
    public final String quanPilotLampPath = "/catquan.SettingApi/PilotLamp";
    public final String quanWaterCycleModePath = "/catquan.SettingApi/WaterCycleMode";
    /**
     * The V2 pilot lamp and buzzer paths are catspring endpoints, distinct from the catquan Buzzer
     * and PilotLamp paths above.
     */
    public final String pilotLampV2Path = "/catspring.SettingApi/PilotLampV2";
    public final String buzzerV2Path = "/catspring.SettingApi/BuzzerV2";
}
