/*
 * Collects the request paths for cat feeder calls, each written as "/package.Service/Method" under
 * the catfeeder package. Callers need an instance to reach them, since the fields are not static.
 */
package app.api.paths;

public final class CatFeederApiPaths extends ApiPaths {
    /**
     * The CommandApi paths trigger dispensing, with a separate forced variant; the remaining paths
     * go to SettingApi or InfoApi.
     */
    public final String dispensePath = "/catfeeder.CommandApi/Dispense";
    public final String dispenseForcePath = "/catfeeder.CommandApi/DispenseForce";
    public final String dispenseModePath = "/catfeeder.SettingApi/DispenseMode";
    public final String buzzerPath = "/catfeeder.SettingApi/Buzzer";
    public final String pilotLampPath = "/catfeeder.SettingApi/PilotLamp";
    public final String stopDispensePath = "/catfeeder.SettingApi/StopDispense";
    public final String lockPath = "/catfeeder.SettingApi/Lock";
    public final String getExplainPath = "/catfeeder.InfoApi/GetExplain";
    public final String resetDesiccantPath = "/catfeeder.SettingApi/ResetDesiccant";
    /**
     * The meal plan paths cover editing, creating, creating for every day, deleting and enabling,
     * and each is a distinct endpoint.
     */
    public final String editMealPlanPath = "/catfeeder.SettingApi/EditMealPlan";
    public final String createMealPlanPath = "/catfeeder.SettingApi/CreateMealPlan";
    public final String createMealPlanForEveryDayPath = "/catfeeder.SettingApi/CreateMealPlanForEveryDay";
    public final String deleteMealPlanPath = "/catfeeder.SettingApi/DeleteMealPlan";
    public final String setDispenseModeEnabledPath = "/catfeeder.SettingApi/SetDispenseModeEnabled";
    public final String setMealPlanEnabledPath = "/catfeeder.SettingApi/SetMealPlanEnabled";
    public final String initializeDispenseModePath = "/catfeeder.SettingApi/InitializeDispenseMode";
    /**
     * DispenseModeV2 is a separate path from DispenseMode above, so both exist side by side.
     */
    public final String dispenseModeV2Path = "/catfeeder.SettingApi/DispenseModeV2";
}
