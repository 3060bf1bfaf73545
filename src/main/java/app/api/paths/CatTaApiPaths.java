/*
 * Collects the request paths for catta devices in "/package.Service/Method" form, grouped by
 * service: AdviceApi, SettingApi, CommandApi, HistoryApi, InfoApi and StatusApi. A few fields
 * point outside the catta package. The fields are instance members, so callers read them through
 * an object of this class.
 */
package app.api.paths;

public final class CatTaApiPaths extends ApiPaths {
    public final String howToTrainReadPath = "/catta.AdviceApi/HowToTrainYourCatToUseRead";
    public final String keepSealedDoorOpenPath = "/catta.SettingApi/KeepSealedDoorOpen";
    public final String cleanPath = "/catta.CommandApi/Clean";
    public final String deodorizePath = "/catta.CommandApi/Deodorize";
    public final String calibratePath = "/catta.CommandApi/Calibrate";
    /**
     * Clean, CleanForce and CleanCompel are three separate CommandApi paths, so each one needs its
     * own field.
     */
    public final String cleanForcePath = "/catta.CommandApi/CleanForce";
    public final String cleanCompelPath = "/catta.CommandApi/CleanCompel";
    public final String smoothSandPath = "/catta.CommandApi/SmoothSand";
    public final String rebootPath = "/catta.CommandApi/Reboot";
    public final String weightAdjustPath = "/catta.CommandApi/WeightAdjust";
    /**
     * Calibration has its command path above and this separate status query path.
     */
    public final String getCalibrateStatusPath = "/catta.CommandApi/GetCalibrateStatus";
    public final String getExcretedCountPath = "/catta.HistoryApi/GetExcretedCount";
    public final String getCleanCountPath = "/catta.HistoryApi/GetCleanCount";
    public final String getTimelineByEventPath = "/catta.HistoryApi/GetTimelineByEvent";
    /**
     * This path belongs to the smart package, not catta, even though it is grouped with the catta
     * calls.
     */
    public final String smartInfoGetPath = "/smart.InfoApi/Get";
    public final String settingLockPath = "/catta.SettingApi/Lock";
    public final String doNotDisturbSettingPath = "/catta.SettingApi/DoNotDisturb";
    public final String cleanModeSettingPath = "/catta.SettingApi/CleanMode";
    public final String deodorizeSettingPath = "/catta.SettingApi/Deodorize";
    public final String boxCleanRemindPath = "/catta.SettingApi/BoxCleanRemind";
    public final String sandCleanRemindPath = "/catta.SettingApi/SandCleanRemind";
    public final String getExplainPath = "/catta.InfoApi/GetExplain";
    public final String getCapsuleStatePath = "/catta.StatusApi/GetCapsuleState";
    /**
     * The calibration videos path lives under mixer.HelpApi, outside the catta package.
     */
    public final String getCalibrateVideosPath = "/mixer.HelpApi/GetCalibrateVideos";
    public final String sandTypePath = "/catta.SettingApi/SandType";
    public final String getSandInfoPath = "/catta.InfoApi/GetSandInfo";
    public final String relationCatPath = "/catta.HistoryApi/RelationCat";
    /**
     * BuzzerV2 and PilotLampV2 are the only buzzer and lamp settings listed here for catta.
     */
    public final String buzzerV2SettingPath = "/catta.SettingApi/BuzzerV2";
    public final String pilotLampV2SettingPath = "/catta.SettingApi/PilotLampV2";
    public final String autoCoverPath = "/catta.SettingApi/AutoCover";
}
