/*
 * Keeps the server's call paths as final strings and turns them into full addresses. A caller
 * takes a path field, passes it to url, getUrl or the inherited buildUrl, and sends the result
 * with the request methods inherited from HttpClient, as CommonApiPaths does with post. Every
 * instance carries the whole set. Subclasses add their own paths, and tag reports the subclass
 * name.
 */
package app.api.paths;

import app.support.AppInfo;
import network.HttpClient;

/**
 * Base of the API path holders: the paths of the app's server, relative to the base URL of the
 * address setting, in its /&lt;service&gt;.&lt;Api&gt;/&lt;Method&gt; form. Holders for one device
 * family add their own paths.
 */
public class ApiPaths extends HttpClient {

    /** Names the holder in error reports. */
    public final String tag = getClass().getSimpleName();

    /**
     * Account calls of the user service, from SMS codes and verification through sign-out to
     * WeChat sign-in, binding and unbinding.
     */
    public final String smsCodePath = "/user.AccountApi/GetSmsCode";
    public final String sendCodePath = "/user.AccountApi/SendVerifyCode";
    public final String verifyCodePath = "/user.AccountApi/VerifyCode";
    public final String logoutPath = "/user.AccountApi/Logout";
    public final String weChatLoginPath = "/user.AccountApi/LoginByWechat";
    /**
     * wechatBindPath and bindWechatPath hold the same path, so an edit to one does not reach
     * callers of the other.
     */
    public final String wechatBindPath = "/user.AccountApi/BindWechat";
    public final String bindWechatPath = "/user.AccountApi/BindWechat";
    public final String unbindWechatPath = "/user.AccountApi/UnbindWechat";
    /**
     * Home page data and ads come from the mixer service's ConfigApi, and the overview and cat
     * count come from its CreditApi.
     */
    public final String homeInfoPath = "/mixer.ConfigApi/GetHome";
    public final String homeIconPath = "/mixer.ConfigApi/GetHomeIcon";
    public final String adsInfoPath = "/mixer.ConfigApi/GetAds";
    public final String overviewPath = "/mixer.CreditApi/GetOverview";
    public final String catCountPath = "/mixer.CreditApi/GetCatCount";
    /**
     * Per-device calls of DeviceApi: list, details, card list, status, rename, removal, ordering,
     * firmware version and identifier record.
     */
    public final String deviceListPath = "/device.DeviceApi/GetList";
    public final String deviceInfoPath = "/device.DeviceApi/GetInfo";
    public final String cardListPath = "/device.DeviceApi/GetCardList";
    public final String statusPath = "/device.DeviceApi/GetStatus";
    public final String updateNamePath = "/device.DeviceApi/Update";
    public final String removeDevicePath = "/device.DeviceApi/Remove";
    public final String deviceSortPath = "/device.DeviceApi/Sort";
    public final String firmwareVersionPath = "/device.DeviceApi/GetFirmwareVersion";
    public final String identifierRecordPath = "/device.DeviceApi/GetIdentifierRecord";
    /**
     * Device history; logCatPath is the only one here sent to the catta service instead of device.
     */
    public final String timelinePath = "/device.HistoryApi/GetTimeline";
    public final String logCatPath = "/catta.HistoryApi/RelationCat";
    public final String uploadListPath = "/device.HistoryApi/GetUploadList";
    public final String settingPath = "/device.SettingApi/Get";
    public final String remindPath = "/device.SettingApi/Remind";
    public final String schedulePath = "/device.SettingApi/Schedule";
    public final String syncPath = "/device.SettingApi/Sync";
    public final String typePath = "/device.SettingApi/Type";
    public final String modePath = "/device.SettingApi/Mode";
    public final String cycleModePath = "/device.SettingApi/CycleMode";
    public final String autoIntervalPath = "/device.SettingApi/AutoInterval";
    public final String clearPath = "/device.SettingApi/Clear";
    public final String planPath = "/device.SettingApi/Plan";
    /**
     * From here to supplyDesiccantPath the settings go to the catfeeder service, not to the device
     * service like those above.
     */
    public final String planEnabledPath = "/catfeeder.SettingApi/SetMealPlanEnabled";
    public final String dispenseModeEnabledPath = "/catfeeder.SettingApi/SetDispenseModeEnabled";
    public final String feedPlanPath = "/catfeeder.SettingApi/GetMealPlan";
    public final String supplyDesiccantPath = "/catfeeder.SettingApi/SupplyDesiccant";
    /**
     * Direct commands: restore, actions and their modes, and model actions and deletion.
     */
    public final String restorePath = "/device.CommandApi/Restore";
    public final String actionPath = "/device.CommandApi/Action";
    public final String actionModePath = "/device.CommandApi/ActionMode";
    public final String modelActionPath = "/device.CommandApi/ModelAction";
    public final String modelDeletePath = "/device.CommandApi/ModelDelete";
    /**
     * Steps of the device guide: reading, initialising and setting the current step, and the
     * dialog for a step.
     */
    public final String guideStepPath = "/device.GuideApi/GetGuideStep";
    public final String initStepPath = "/device.GuideApi/InitStep";
    public final String currentStepPath = "/device.GuideApi/SetCurrentStep";
    public final String stepDialogPath = "/device.GuideApi/GetStepDialog";
    public final String scenePath = "/device.SceneApi/Get";
    public final String updateScenePath = "/device.SceneApi/Update";
    public final String automationListPath = "/device.SceneApi/GetAutomationList";
    /**
     * Family-specific history: two counts from the catta service, then visit and drink details
     * from catspring.
     */
    public final String excretedCountPath = "/catta.HistoryApi/GetExcretedCount";
    public final String cleanCountPath = "/catta.HistoryApi/GetCleanCount";
    public final String visitDetailPath = "/catspring.HistoryApi/GetVisitDetail";
    public final String drinkDetailPath = "/catspring.HistoryApi/GetDrinkDetail";
    /**
     * registerPath, boundStatusPath and addDevicePath go to DeviceApi, while the rest of this
     * block uses RegisterApi.
     */
    public final String categoryListPath = "/device.RegisterApi/GetCategoryList";
    public final String scanModelsPath = "/device.RegisterApi/GetScanModels";
    public final String registerPath = "/device.DeviceApi/Register";
    public final String registerResultPath = "/device.RegisterApi/GetRegisterResult";
    public final String wifiListPath = "/device.RegisterApi/GetWifiList";
    public final String boundStatusPath = "/device.DeviceApi/GetBoundStatus";
    public final String addDevicePath = "/device.DeviceApi/Add";
    /**
     * Group calls; groupDeletePath and deleteGroupPath hold the same path.
     */
    public final String groupPath = "/device.GroupApi/GetList";
    public final String deviceGroupPath = "/device.GroupApi/GetAssociation";
    public final String renameGroupPath = "/device.GroupApi/Rename";
    public final String groupDeletePath = "/device.GroupApi/Delete";
    public final String deleteGroupPath = "/device.GroupApi/Delete";
    public final String removeFromGroupPath = "/device.GroupApi/RemoveDevice";
    public final String removeMemberPath = "/device.GroupApi/RemoveMember";
    public final String sharePhonePath = "/device.GroupApi/ShareByPhone";
    public final String groupMembersPath = "/device.GroupApi/GetMembers";
    /**
     * Cat calls; updateCatPath and updatePath hold the same path, and breedsByGroupPath points at
     * CatApi's GetInfo.
     */
    public final String addCatPath = "/cat.CatApi/Add";
    public final String updateCatPath = "/cat.CatApi/Update";
    public final String updatePath = "/cat.CatApi/Update";
    public final String managerPath = "/cat.CatApi/GetManager";
    public final String matchListPath = "/cat.CatApi/GetMatchList";
    public final String matchPath = "/cat.CatApi/Match";
    public final String matchingPath = "/cat.CatApi/GetMatching";
    public final String breedsByGroupPath = "/cat.CatApi/GetInfo";
    public final String breedsSincePath = "/cat.BreedApi/GetSince";
    /**
     * excretedPath and catExcretedPath share one path, as do weightPath and catWeightPath.
     */
    public final String excretedPath = "/cat.HistoryApi/GetExcreted";
    public final String weightPath = "/cat.HistoryApi/GetWeight";
    public final String catExcretedPath = "/cat.HistoryApi/GetExcreted";
    public final String catWeightPath = "/cat.HistoryApi/GetWeight";
    /**
     * Feedback types, sending feedback and the list of suggested replies.
     */
    public final String feedbackTypePath = "/support.FeedbackApi/GetTypes";
    public final String publishPath = "/support.FeedbackApi/Send";
    public final String suggestReplyPath = "/support.FeedbackApi/GetSuggestReplyList";

    /**
     * Returns tag, which is taken from the runtime class when the instance is built, so a
     * CommonApiPaths object answers CommonApiPaths rather than ApiPaths.
     */
    public String getName() {
        return tag;
    }

    /** The server the paths are sent to. */
    public String getAddress() {
        // Asked of the network manager on every call and not cached here, so it returns whatever
        // host the manager holds at that moment.
        return AppInfo.getNetworkManager().getServerHost();
    }

    /**
     * url and getUrl both hand the path to buildUrl unchanged and return its result, so either
     * name gives the same address.
     */
    public String url(String path) {
        return buildUrl(path);
    }

    public String getUrl(String path) {
        return buildUrl(path);
    }
}
