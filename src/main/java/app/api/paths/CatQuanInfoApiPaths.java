/*
 * Holds three catquan request paths: one InfoApi explanation lookup and two SettingApi calls for
 * clean reminders and filter activation.
 */
package app.api.paths;

public final class CatQuanInfoApiPaths extends ApiPaths {
    public final String getExplainPath = "/catquan.InfoApi/GetExplain";
    public final String cleanRemindPath = "/catquan.SettingApi/CleanRemind";
    public final String activeFilterPath = "/catquan.SettingApi/ActiveFilter";
}
