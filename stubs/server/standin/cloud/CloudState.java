// Stand-in for the app's cloud API (not served): the in-memory state behind CloudServer and the answer of each path.
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * Users sign in with a phone number and the code this stand-in "sent" (printed, and kept for
 * lastSmsCode). Each user has groups, devices, cats, inbox messages and feedback threads, created
 * and changed by the calls. Firmware and app releases are what publishFirmware/publishApp put in.
 * WeChat, a sign-in service, is answered here too: its code exchange gives a token for the WeChat
 * user the code stands for, which LoginByWechat, BindWechat and LoginBySms then take.
 * Entities are answered in the JSON shapes the app's entities read.
 */
public final class CloudState {

    // account (paths of the missing account API objects: smsCodePath, sendCodePath, verifyCodePath,
    // the SMS sign-in, logoutPath; user info)
    public static final String SMS_CODE = "/user.AccountApi/GetSmsCode";
    public static final String SEND_CODE = "/user.AccountApi/SendVerifyCode";
    public static final String VERIFY_CODE = "/user.AccountApi/VerifyCode";
    public static final String LOGIN = "/user.AccountApi/LoginBySms";
    public static final String LOGOUT = "/user.AccountApi/Logout";
    public static final String USER_INFO = "/user.UserApi/GetInfo";
    public static final String USER_UPDATE = "/user.UserApi/Update";
    public static final String RELEASE_INFO = "/user.AccountApi/GetReleaseInfo";
    public static final String RELEASE_TYPE = "/user.AccountApi/UpdateReleaseType";
    public static final String SET_DEVICE_INFO = "/user.AppClientApi/SetDeviceInfo";
    public static final String SYNC_TIME = "/mixer.Time/GetSyncInfo";
    public static final String MINE = "/mixer.ConfigApi/GetMine";
    // WeChat sign-in: the code exchange and profile (AccountApi.weChatTokenUrl/weChatUserInfoUrl,
    // on this server), then the account's WeChat paths (weChatLoginPath, bindWechatPath, unbindWechatPath)
    public static final String WECHAT_TOKEN = "/sns/oauth2/access_token";
    public static final String WECHAT_PROFILE = "/sns/userinfo";
    public static final String WECHAT_LOGIN = "/user.AccountApi/LoginByWechat";
    public static final String WECHAT_BIND = "/user.AccountApi/BindWechat";
    public static final String WECHAT_UNBIND = "/user.AccountApi/UnbindWechat";
    // devices (deviceListPath, deviceInfoPath, registerPath, boundStatusPath, updateNamePath,
    // removeDevicePath) and groups (groupPath, renameGroupPath, groupDeletePath/deleteGroupPath)
    public static final String DEVICE_LIST = "/device.DeviceApi/GetList";
    public static final String DEVICE_INFO = "/device.DeviceApi/GetInfo";
    public static final String DEVICE_REGISTER = "/device.DeviceApi/Register";
    public static final String DEVICE_BOUND = "/device.DeviceApi/GetBoundStatus";
    public static final String DEVICE_UPDATE = "/device.DeviceApi/Update";
    public static final String DEVICE_REMOVE = "/device.DeviceApi/Remove";
    public static final String GUIDE_INIT_STEP = "/device.GuideApi/InitStep";
    // the home scene (scenePath, updateScenePath): the title of the user's Device tab
    public static final String SCENE = "/device.SceneApi/Get";
    public static final String SCENE_UPDATE = "/device.SceneApi/Update";
    // the devices the home screen widgets can show (automationListPath): the user's devices
    public static final String AUTOMATION_LIST = "/device.SceneApi/GetAutomationList";
    // u10/u11 settings toggles (catta.SettingApi): kept in the device's settingState, which the
    // app's device detail reads its DeviceSettings from; answered as {"status"} (TimeRange)
    public static final String CATTA_AUTO_COVER = "/catta.SettingApi/AutoCover";
    // u10/u11 sleep (doNotDisturbSettingPath): {status, schedule {startTime, endTime, startDays, pilotLamp, buzzer}}
    public static final String CATTA_DO_NOT_DISTURB = "/catta.SettingApi/DoNotDisturb";
    // u10 guides: the training advice read, and the sealed door kept open (settingState flags)
    public static final String CATTA_TRAIN_READ = "/catta.AdviceApi/HowToTrainYourCatToUseRead";
    public static final String CATTA_SEALED_DOOR_OPEN = "/catta.SettingApi/KeepSealedDoorOpen";
    // the child lock (settingLockPath): sent and answered as {"lockStatus"}
    public static final String CATTA_LOCK = "/catta.SettingApi/Lock";
    public static final String GROUP_LIST = "/device.GroupApi/GetList";
    public static final String GROUP_MEMBERS = "/device.GroupApi/GetMembers";
    public static final String GROUP_SHARE_PHONE = "/device.GroupApi/ShareByPhone";
    public static final String GROUP_CREATE = "/device.GroupApi/Create";
    public static final String GROUP_RENAME = "/device.GroupApi/Rename";
    public static final String GROUP_DELETE = "/device.GroupApi/Delete";
    // cats (addCatPath, updateCatPath/updatePath, managerPath, matchListPath)
    public static final String CAT_ADD = "/cat.CatApi/Add";
    public static final String CAT_UPDATE = "/cat.CatApi/Update";
    public static final String CAT_DELETE = "/cat.CatApi/Delete";
    public static final String CAT_INFO = "/cat.CatApi/GetInfo";
    public static final String CAT_MANAGER = "/cat.CatApi/GetManager";
    // the Cat tab's list (CatInfoDataSource.catListPath): the user's cats, newest first, a page after lastId
    public static final String CAT_LIST = "/cat.CatApi/GetList";
    public static final String CREDIT_OVERVIEW = "/mixer.CreditApi/GetOverview";
    public static final String CAT_COUNT = "/mixer.CreditApi/GetCatCount";
    public static final String CAT_MATCH_LIST = "/cat.CatApi/GetMatchList";
    // litter-box matching switch of the user's group (matchingPath): sets and answers {"matching"}
    public static final String CAT_MATCHING = "/cat.CatApi/GetMatching";
    // breed list by category (breedsPath)
    public static final String CAT_BREEDS = "/cat.BreedApi/GetList";
    // cat charts (weightPath, excretedPath): daily weight averages, daily visit counts
    public static final String CAT_WEIGHTS = "/cat.HistoryApi/GetWeight";
    public static final String CAT_EXCRETED = "/cat.HistoryApi/GetExcreted";
    // messages, feedback (publishPath = Send), help
    public static final String MSG_LIST = "/pusher.MsgApi/GetList";
    public static final String FEEDBACK_TYPES = "/support.FeedbackApi/GetTypes";
    public static final String FEEDBACK_SEND = "/support.FeedbackApi/Send";
    public static final String SUGGEST_LIST = "/support.FeedbackApi/GetSuggestList";
    public static final String SUGGEST_DETAIL = "/support.FeedbackApi/GetSuggestDetail";
    public static final String SUGGEST_REPLIES = "/support.FeedbackApi/GetSuggestReplyList";
    public static final String HELP = "/support.HelpApi/GetAll";
    // app and firmware upgrades (StartFirmwareUpgrade: for DeviceUpgradePresenter.startTransfer)
    public static final String CHECK_APP = "/ota.VersionApi/CheckAppNew";
    public static final String CHECK_FIRMWARE = "/ota.VersionApi/CheckFirmwareUpdate";
    public static final String FIRMWARE_LIST = "/ota.VersionApi/GetFirmwareUpdateList";
    public static final String FIRMWARE_START = "/ota.VersionApi/StartFirmwareUpgrade";
    public static final String FIRMWARE_STATUS = "/ota.VersionApi/GetFirmwareUpgradeStatus";
    public static final String FIRMWARE_RECORDS = "/ota.VersionApi/GetFirmwareUpgradeRecords";
    public static final String UPGRADED_DEVICES = "/ota.VersionApi/GetUpgradedDeviceList";
    // log upload (LogUploadApi, on the "logger" address): records encrypted with encrypt2server
    public static final String LOG_HEADER = "/logger.LogApi/UploadHeader";
    public static final String LOG_CONTENT = "/logger.LogApi/UploadContent";
    public static final String LOG_FILE = "/logger.LogApi/UploadFile";
    // upload credentials (UploadRepository.fetchUploadToken) and the order check after a payment
    // (PayCallback.onPaySuccess)
    public static final String OSS_TOKEN = "/mixer.Oss/DistributeToken";
    public static final String QUERY_PAID = "/pay.Api/QueryPaid";
    /** The object store bucket the upload credentials name; putObject keeps its objects. */
    public static final String OSS_BUCKET = "melvilia-stand-in";

    public static final int AUTH_INVALID = 1001;
    public static final int BAD_PARAM = 1100;
    public static final int WRONG_CODE = 1101;
    public static final int NOT_FOUND = 1102;
    public static final int NOT_ALLOWED = 1103;
    /** The number is another account's (PhoneCodeSentObserver's 1207). */
    public static final int PHONE_TAKEN = 1207;
    /** No account has this WeChat user yet (LoginResultObserver's 1209). */
    public static final int WECHAT_UNREGISTERED = 1209;

    private static final int PAGE = 20;

    /** A business error: answered with status 299 and {"error":{"code","message"}}. */
    public static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class User {
        long id;
        String countryCode;
        String phone;
        String nickname;
        JsonObject avatar;
        int releaseType;
        int gender;
        /** The name the user gave their home; empty until set. */
        String scene = "";
        String token;
        String secret;
        /** The WeChat user (openid) bound to the account, or null. */
        String wechatOpenId;
        JsonObject clientInfo;
        final List<JsonObject> messages = new ArrayList<>();
        final List<Suggestion> suggestions = new ArrayList<>();
        final List<JsonObject> upgraded = new ArrayList<>();
        /** Phone numbers this user shared their devices with (ShareByPhone). */
        final List<JsonObject> sharedTo = new ArrayList<>();
    }

    private static final class Suggestion {
        int id;
        int tid;
        String module;
        String content;
        JsonArray images;
        long createdTs;
        int status;
        final List<JsonObject> posts = new ArrayList<>();
    }

    private static final class Upgrade {
        int otaVersionId;
        int status;
        int progress;
    }

    private final Map<String, BiFunction<User, JsonObject, JsonElement>> routes = new HashMap<>();
    private final List<String> open = List.of(SMS_CODE, SEND_CODE, VERIFY_CODE, LOGIN, SET_DEVICE_INFO, SYNC_TIME,
            CHECK_APP, HELP, FEEDBACK_TYPES, LOG_HEADER, LOG_CONTENT, LOG_FILE, LAUNCHER_CONFIG, LAUNCHER_ADS,
            WECHAT_TOKEN, WECHAT_PROFILE, WECHAT_LOGIN, WECHAT_BIND);
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<Long, JsonObject> groups = new LinkedHashMap<>();
    private final Map<Long, Long> groupOwner = new HashMap<>();
    private final Map<Long, JsonObject> devices = new LinkedHashMap<>();
    private final Map<Long, Long> deviceOwner = new HashMap<>();
    private final Map<Long, Upgrade> upgrades = new HashMap<>();
    private final Map<Long, List<JsonObject>> upgradeRecords = new HashMap<>();
    private final Map<Long, JsonObject> cats = new LinkedHashMap<>();
    /** Groups whose litter-box records are matched to their cats (GetMatching). */
    private final java.util.Set<Long> catMatching = new java.util.HashSet<>();
    /** Each cat's weighings {ts, weight}: every realWeight an add or update set. */
    private final Map<Long, List<long[]>> weighings = new HashMap<>();
    private final Map<String, List<JsonObject>> firmware = new HashMap<>();
    private final List<JsonObject> appReleases = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    /** Order tokens paid; only markPaid adds one, no payment channel reaches this stand-in. */
    private final List<String> paidOrders = new ArrayList<>();
    /** Files served under /files/, by path. */
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 1;
    /** The server's own address, told to devices as their gateway. */
    String baseUrl = "";
    /** The address of the server's object store (putObject), named as endpoint by the upload credentials. */
    String objectStoreUrl = "";

    CloudState() {
        routes.put(SMS_CODE, (u, p) -> sendCode(p));
        routes.put(SEND_CODE, (u, p) -> sendCode(p));
        routes.put(VERIFY_CODE, this::verifyPhone);
        routes.put(LOGIN, (u, p) -> login(p));
        routes.put(LOGOUT, this::logout);
        routes.put(RELEASE_INFO, this::releaseInfo);
        routes.put(RELEASE_TYPE, this::updateReleaseType);
        routes.put(USER_INFO, (u, p) -> userJson(u));
        routes.put(USER_UPDATE, this::updateUser);
        routes.put(SET_DEVICE_INFO, this::setDeviceInfo);
        routes.put(SYNC_TIME, (u, p) -> syncTime());
        routes.put(MINE, (u, p) -> mine(u));
        routes.put(DEVICE_LIST, (u, p) -> deviceList(u));
        routes.put(DEVICE_INFO, (u, p) -> devicePage(u, withDay(deviceInfo(ownDevice(u, p)))));
        routes.put(DEVICE_REGISTER, this::registerDevice);
        routes.put(DEVICE_BOUND, this::boundStatus);
        routes.put(DEVICE_UPDATE, this::updateDevice);
        routes.put(DEVICE_REMOVE, this::removeDevice);
        routes.put(GUIDE_INIT_STEP, this::initStep);
        routes.put(SCENE, (u, p) -> scene(u));
        routes.put(AUTOMATION_LIST, (u, p) -> deviceList(u));
        routes.put(SCENE_UPDATE, (u, p) -> {
            if (updates(p, "scene")) {
                u.scene = required(p, "scene");
            }
            return scene(u);
        });
        routes.put(CATTA_AUTO_COVER, (u, p) -> setToggle(u, p, "autoCover"));
        routes.put(CATTA_DO_NOT_DISTURB, (u, p) -> {
            JsonObject sleep = new JsonObject();
            sleep.addProperty("status", Boolean.parseBoolean(required(p, "status")));
            sleep.add("schedule", p.has("schedule") && p.get("schedule").isJsonObject() ? p.get("schedule").deepCopy() : new JsonObject());
            JsonObject state = ownDevice(u, p).getAsJsonObject("settingState");
            state.add("doNotDisturb", sleep);
            // the device page's status card reads the switch as disturbStatus
            state.add("disturbStatus", sleep.get("status"));
            return sleep.deepCopy();
        });
        routes.put(CATTA_TRAIN_READ, (u, p) -> setFlag(u, p, "howToTrainRead"));
        routes.put(CATTA_SEALED_DOOR_OPEN, (u, p) -> setFlag(u, p, "keepSealedDoorOpen"));
        routes.put(CATTA_LOCK, (u, p) -> {
            JsonObject lock = new JsonObject();
            lock.add("status", p.get("lockStatus"));
            lock.addProperty("deviceId", ownDevice(u, p).get("id").getAsLong());
            boolean status = setToggle(u, lock, "lockStatus").getAsJsonObject().get("status").getAsBoolean();
            JsonObject json = new JsonObject();
            json.addProperty("lockStatus", status);
            return json;
        });
        routes.put(GROUP_LIST, (u, p) -> groupList(u));
        routes.put(GROUP_MEMBERS, this::groupMembers);
        routes.put(GROUP_SHARE_PHONE, this::shareByPhone);
        routes.put(GROUP_CREATE, this::createGroup);
        routes.put(GROUP_RENAME, this::renameGroup);
        routes.put(GROUP_DELETE, this::deleteGroup);
        routes.put(CAT_ADD, this::addCat);
        routes.put(CAT_UPDATE, this::updateCat);
        routes.put(CAT_DELETE, this::deleteCat);
        routes.put(CAT_INFO, (u, p) -> ownCat(u, p).deepCopy());
        routes.put(CAT_MANAGER, this::catManager);
        routes.put(CAT_LIST, this::catList);
        routes.put(CAT_MATCH_LIST, (u, p) -> catMatchList(u));
        routes.put(CAT_MATCHING, this::catMatching);
        routes.put(CAT_BREEDS, (u, p) -> breedList.deepCopy());
        routes.put(CAT_WEIGHTS, this::catWeights);
        routes.put(CAT_EXCRETED, this::catExcreted);
        routes.put(MSG_LIST, this::messages);
        routes.put(FEEDBACK_TYPES, (u, p) -> feedbackTypes());
        routes.put(FEEDBACK_SEND, this::sendFeedback);
        routes.put(SUGGEST_LIST, this::suggestList);
        routes.put(SUGGEST_DETAIL, this::suggestDetail);
        routes.put(SUGGEST_REPLIES, this::suggestReplies);
        routes.put(HELP, (u, p) -> help.deepCopy());
        // the stand-in keeps no credit records: the overview lists none
        routes.put(CREDIT_OVERVIEW, (u, p) -> list(new ArrayList<>()));
        routes.put(CAT_COUNT, (u, p) -> {
            JsonObject json = new JsonObject();
            json.addProperty("count", ownedCats(u).size());
            return json;
        });
        routes.put(CHECK_APP, (u, p) -> checkApp(p));
        routes.put(CHECK_FIRMWARE, this::checkFirmware);
        routes.put(FIRMWARE_LIST, (u, p) -> firmwareList(u));
        routes.put(FIRMWARE_START, this::startUpgrade);
        routes.put(FIRMWARE_STATUS, this::upgradeStatus);
        routes.put(FIRMWARE_RECORDS, this::upgradeRecords);
        routes.put(UPGRADED_DEVICES, (u, p) -> list(u.upgraded));
        routes.put(LOG_HEADER, (u, p) -> uploadHeader(p));
        routes.put(LOG_CONTENT, (u, p) -> uploadLog(p));
        routes.put(LOG_FILE, (u, p) -> uploadLog(p));
        routes.put(OSS_TOKEN, this::distributeToken);
        routes.put(QUERY_PAID, (u, p) -> queryPaid(p));
    }

    /** Answers one call; null when the path is not served. */
    public synchronized JsonElement call(String path, JsonObject params) {
        BiFunction<User, JsonObject, JsonElement> route = routes.get(path);
        if (route == null) {
            return null;
        }
        User user = usersByToken.get(str(params, "authToken_", ""));
        if (user == null && !open.contains(path)) {
            throw new ApiError(AUTH_INVALID, "not signed in");
        }
        Map<Long, String> before = user == null ? null : deviceStates(user);
        JsonElement result = route.apply(user, params);
        if (before != null) {
            pushDeviceUpdates(user, before);
        }
        return result;
    }

    /** The last code sent to this phone number and not yet used, or null. */
    public synchronized String lastSmsCode(String phoneNumber) {
        return codes.get(phoneNumber);
    }

    /** The phone number of the user this auth token signs in, or null when it signs in no one. */
    public synchronized String signedInPhone(String authToken) {
        User user = usersByToken.get(authToken);
        return user == null ? null : user.phone;
    }

    /** Publishes a firmware release for a device model; devices on an older version get it offered. */
    public synchronized void publishFirmware(String model, String versionName, String updateContent) {
        JsonObject release = release(versionName, updateContent, "http://127.0.0.1/firmware/" + model + "-" + versionName + ".bin");
        firmware.computeIfAbsent(model, m -> new ArrayList<>()).add(release);
    }

    /** Publishes an app release; CheckAppNew offers it to clients with a lower versionCode. */
    public synchronized void publishApp(int versionCode, String versionName, String updateContent, String downloadUrl) {
        JsonObject release = release(versionName, updateContent, downloadUrl);
        release.addProperty("versionCode", versionCode);
        appReleases.add(release);
    }

    /** The phone numbers the user with this phone number shared their devices with. */
    public synchronized List<String> sharedPhones(String ownerPhone) {
        List<String> phones = new ArrayList<>();
        User owner = usersByPhone.get(ownerPhone);
        if (owner != null) {
            for (JsonObject phone : owner.sharedTo) {
                phones.add(str(phone, "phoneNumber", ""));
            }
        }
        return phones;
    }

    /** Marks an order paid, as the payment provider's notice to the server would. */
    public synchronized void markPaid(String orderToken) {
        paidOrders.add(orderToken);
    }

    /** Serves the bytes as a file under /files/; answers its URL. */
    public synchronized String putFile(String name, byte[] data) {
        files.put("/files/" + name, data.clone());
        return baseUrl + "/files/" + name;
    }

    /** The file stored under this path, or null. */
    synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** What the user of this auth token last sent with SetDeviceInfo, or null. */
    public synchronized JsonObject clientInfo(String authToken) {
        User user = usersByToken.get(authToken);
        return user == null || user.clientInfo == null ? null : user.clientInfo.deepCopy();
    }

    /** The plain texts of the log records uploaded so far. */
    public synchronized List<String> uploadedLogs() {
        return new ArrayList<>(logs);
    }

    // ---- account ----

    /** What each pending code was sent for (verifyType), by phone number. */
    private final Map<String, String> codeTypes = new HashMap<>();
    /** WeChat access tokens handed out by the code exchange, each with its WeChat user (openid). */
    private final Map<String, String> wechatTokens = new HashMap<>();

    {
        routes.put(WECHAT_TOKEN, (u, p) -> wechatToken(p));
        routes.put(WECHAT_PROFILE, (u, p) -> wechatProfile(p));
        routes.put(WECHAT_LOGIN, (u, p) -> {
            String openid = wechatUser(p);
            for (User user : usersByPhone.values()) {
                if (openid.equals(user.wechatOpenId)) {
                    return signIn(user);
                }
            }
            throw new ApiError(WECHAT_UNREGISTERED, "this WeChat account has no account yet");
        });
        routes.put(WECHAT_BIND, (u, p) -> {
            if (u == null && p.has("phoneNumber")) {
                return wechatPhone(p);
            } else if (u == null) {
                throw new ApiError(AUTH_INVALID, "not signed in");
            }
            String openid = wechatUser(p);
            for (User user : usersByPhone.values()) {
                if (user != u && openid.equals(user.wechatOpenId)) {
                    throw new ApiError(NOT_ALLOWED, "this WeChat account is bound to another account");
                }
            }
            u.wechatOpenId = openid;
            return new JsonObject();
        });
        routes.put(WECHAT_UNBIND, (u, p) -> {
            u.wechatOpenId = null;
            return new JsonObject();
        });
    }

    private JsonElement sendCode(JsonObject p) {
        String phone = required(p, "phoneNumber");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        codeTypes.put(phone, str(p, "verifyType", ""));
        System.out.println("[cloud stand-in] SMS code for +" + str(p, "countryCode", "") + " " + phone + ": " + code);
        JsonObject result = new JsonObject();
        result.addProperty("interval", 60);
        return result;
    }

    private JsonElement verifyCode(JsonObject p) {
        String phone = required(p, "phoneNumber");
        String code = required(p, "verifyCode");
        if (!code.equals(codes.get(phone))) {
            throw new ApiError(WRONG_CODE, "wrong verification code");
        }
        return new JsonObject();
    }

    /**
     * VerifyCode: a code sent for binding (verifyType 2) and checked by a signed-in user moves that
     * account to the number (change phone, bind phone).
     */
    private JsonElement verifyPhone(User user, JsonObject p) {
        verifyCode(p);
        String phone = required(p, "phoneNumber");
        if (user != null && "2".equals(codeTypes.get(phone))) {
            User owner = usersByPhone.get(phone);
            if (owner != null && owner != user) {
                throw new ApiError(PHONE_TAKEN, "this number belongs to another account");
            }
            codes.remove(phone);
            usersByPhone.remove(user.phone);
            user.phone = phone;
            user.countryCode = str(p, "countryCode", user.countryCode);
            usersByPhone.put(phone, user);
        }
        return new JsonObject();
    }

    /**
     * BindWechat without a session: the phone page of a WeChat user with no account names the number
     * it signs in with next; refused (1207) when that number's account has a WeChat user already.
     */
    private JsonElement wechatPhone(JsonObject p) {
        User owner = usersByPhone.get(required(p, "phoneNumber"));
        if (owner != null && owner.wechatOpenId != null) {
            throw new ApiError(PHONE_TAKEN, "this number's account has another WeChat user");
        }
        return new JsonObject();
    }

    /** LoginBySms; with wxAccessToken (the code exchange's answer as the app keeps it) the WeChat user goes on the account. */
    private JsonElement login(JsonObject p) {
        String wxAccessToken = str(p, "wxAccessToken", "");
        String openid = wxAccessToken.isEmpty() ? null
                : wechatTokens.get(str(JsonParser.parseString(wxAccessToken).getAsJsonObject(), "access_token", ""));
        if (!wxAccessToken.isEmpty() && openid == null) {
            throw new ApiError(NOT_ALLOWED, "WeChat access token not valid");
        }
        verifyCode(p);
        String phone = required(p, "phoneNumber");
        codes.remove(phone);
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User();
            user.id = nextId++;
            user.phone = phone;
            user.countryCode = str(p, "countryCode", "86");
            user.nickname = "User" + phone.substring(Math.max(0, phone.length() - 4));
            usersByPhone.put(phone, user);
            newGroup(user, "Home");
        }
        if (openid != null) {
            user.wechatOpenId = openid;
        }
        return signIn(user);
    }

    /** A new session for the user: the old token no longer signs in. */
    private JsonElement signIn(User user) {
        if (user.token != null) {
            usersByToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.secret = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        return userJson(user);
    }

    /** WeChat's answer to the code exchange: the code stands for one WeChat user, openid "wx-" + code. */
    private JsonElement wechatToken(JsonObject p) {
        String code = required(p, "code");
        String token = UUID.randomUUID().toString().replace("-", "");
        wechatTokens.put(token, "wx-" + code);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", token);
        json.addProperty("expires_in", 7200);
        json.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        json.addProperty("openid", "wx-" + code);
        json.addProperty("scope", "snsapi_userinfo");
        json.addProperty("unionid", "union-" + code);
        return json;
    }

    private JsonElement wechatProfile(JsonObject p) {
        String openid = wechatTokens.get(required(p, "access_token"));
        if (openid == null || !openid.equals(str(p, "openid", ""))) {
            throw new ApiError(NOT_ALLOWED, "WeChat access token not valid");
        }
        JsonObject json = new JsonObject();
        json.addProperty("openid", openid);
        json.addProperty("nickname", "WeChat " + openid.substring(3));
        json.addProperty("headimgurl", "");
        json.addProperty("unionid", "union-" + openid.substring(3));
        return json;
    }

    /** The WeChat user whose access token and openid the call sends. */
    private String wechatUser(JsonObject p) {
        String openid = wechatTokens.get(required(p, "wxAccessToken"));
        if (openid == null || !openid.equals(str(p, "openid", ""))) {
            throw new ApiError(NOT_ALLOWED, "WeChat access token not valid");
        }
        return openid;
    }

    private JsonElement logout(User user, JsonObject p) {
        usersByToken.remove(user.token);
        user.token = null;
        return new JsonObject();
    }

    /** The account's release (deletion) state: type 1 once confirmed, 0 after a revoke. */
    private JsonElement releaseInfo(User user, JsonObject p) {
        JsonObject json = new JsonObject();
        json.addProperty("type", user.releaseType);
        json.add("conditions", new JsonArray());
        json.addProperty("agreementUrl", "");
        return json;
    }

    private JsonElement updateReleaseType(User user, JsonObject p) {
        user.releaseType = (int) num(p, "type");
        return new JsonObject();
    }

    private JsonElement updateUser(User user, JsonObject p) {
        if (updates(p, "nickname")) {
            user.nickname = required(p, "nickname");
        }
        if (updates(p, "avatar")) {
            JsonElement avatar = p.get("avatar");
            user.avatar = avatar != null && avatar.isJsonObject() ? avatar.getAsJsonObject().deepCopy() : null;
        }
        if (updates(p, "gender")) {
            user.gender = (int) num(p, "gender");
        }
        return userJson(user);
    }

    private JsonElement setDeviceInfo(User user, JsonObject p) {
        if (user != null) {
            user.clientInfo = p.deepCopy();
        }
        return new JsonObject();
    }

    private static JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.id);
        json.addProperty("nickname", user.nickname);
        json.addProperty("name", user.nickname);
        // a user without a picture still has an avatar object (PersonActivity reads its url)
        json.add("avatar", user.avatar != null ? user.avatar : new JsonObject());
        json.addProperty("gender", user.gender);
        json.addProperty("countryCode", user.countryCode);
        json.addProperty("phone", user.phone);
        json.addProperty("bindPhone", true);
        json.addProperty("wechatBound", user.wechatOpenId != null);
        json.addProperty("scene", user.scene);
        json.addProperty("authToken", user.token);
        json.addProperty("secret", user.secret);
        return json;
    }

    private static JsonObject scene(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("scene", user.scene);
        return json;
    }

    private static JsonElement syncTime() {
        JsonObject json = new JsonObject();
        json.addProperty("timestamp", System.currentTimeMillis() / 1000);
        json.addProperty("timeZone", TimeZone.getDefault().getID());
        json.addProperty("location", "");
        json.addProperty("ntpServer", "");
        return json;
    }

    private JsonElement mine(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("summary", ownedDevices(user).size() + " devices, " + ownedCats(user).size() + " cats");
        json.add("banner", new JsonArray());
        json.add("groupList", mineGrid.deepCopy());
        return json;
    }

    /** The Mine page's grid (GetMine groupList): one section of entries, each a title and the page it opens. */
    private final JsonArray mineGrid = mineGrid();

    private static JsonArray mineGrid() {
        String[][] entries = {{"Cat management", "melvilia://router/cat/manager"}, {"Homes", "melvilia://router/device/group"},
                {"Help", "melvilia://router/settings/helplist"}, {"Feedback", FEEDBACK_ROUTE},
                {"About", "melvilia://router/settings/about"}};
        JsonArray items = new JsonArray();
        for (int i = 0; i < entries.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("title", entries[i][0]);
            item.addProperty("routeUri", entries[i][1]);
            items.add(item);
        }
        JsonObject row = new JsonObject();
        row.add("items", items);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject section = new JsonObject();
        section.addProperty("id", 1);
        section.addProperty("title", "Services");
        section.addProperty("numColumns", 4);
        section.add("list", rows);
        JsonArray grid = new JsonArray();
        grid.add(section);
        return grid;
    }

    // ---- devices and groups ----

    // the broker's address for the app's realtime link (TaskExecutor.ADDRESS_PATH): the broker
    // stand-in started beside this server, plain TCP
    public static final String BROKER_ADDRESS = "/pusher.ServerApi/GetAddress";
    /** The broker the device updates are pushed through; set by CloudServer.start. */
    CloudBroker broker;

    {
        routes.put(BROKER_ADDRESS, (u, p) -> {
            JsonObject address = new JsonObject();
            address.addProperty("ip", "127.0.0.1");
            address.addProperty("tcpPort", broker.port());
            address.addProperty("sslPort", 0);
            return address;
        });
    }

    // the add page's product catalogue (categoryListPath): the models this stand-in knows, by kind
    public static final String CATEGORY_LIST = "/device.RegisterApi/GetCategoryList";

    {
        routes.put(CATEGORY_LIST, (u, p) -> {
            String[][] kinds = {{"Litter boxes", "u10", "Litter box", "u11", "Litter box"}, {"Feeders", "u20", "Feeder"},
                    {"Fountains", "u30", "Fountain", "u31", "Mini fountain"}, {"Accessories", "u99", "Accessory"}};
            JsonArray categories = new JsonArray();
            for (String[] kind : kinds) {
                JsonArray models = new JsonArray();
                for (int i = 1; i < kind.length; i += 2) {
                    JsonObject model = new JsonObject();
                    model.addProperty("model", kind[i]);
                    model.addProperty("name", kind[i + 1]);
                    model.addProperty("desc", kind[i]);
                    models.add(model);
                }
                JsonObject category = new JsonObject();
                category.addProperty("name", kind[0]);
                category.add("devices", models);
                categories.add(category);
            }
            JsonObject json = new JsonObject();
            json.add("categories", categories);
            return json;
        });
    }

    /** Each of the user's devices as it reads now, by id. */
    private Map<Long, String> deviceStates(User user) {
        Map<Long, String> states = new HashMap<>();
        for (JsonObject device : ownedDevices(user)) {
            states.put(device.get("id").getAsLong(), device.toString());
        }
        return states;
    }

    /**
     * Pushes /action/device/update on the user's session topic ("user/" + id) for each device a
     * call added, changed or removed: a packet (version 1, action 1 push) whose body names the
     * device and its group.
     */
    private void pushDeviceUpdates(User user, Map<Long, String> before) {
        Map<Long, String> after = deviceStates(user);
        java.util.Set<Long> ids = new java.util.HashSet<>(before.keySet());
        ids.addAll(after.keySet());
        for (long id : ids) {
            if (broker == null || String.valueOf(before.get(id)).equals(after.get(id))) {
                continue;
            }
            JsonObject device = JsonParser.parseString(after.getOrDefault(id, before.get(id))).getAsJsonObject();
            JsonObject body = new JsonObject();
            body.addProperty("deviceId", id);
            body.addProperty("groupId", device.has("groupId") ? device.get("groupId").getAsLong() : 0);
            body.addProperty("event", after.containsKey(id) ? "update" : "remove");
            byte[] content = body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            byte[] header = ("uri:/action/device/update\nidentifier:" + (nextId++) + "\ncontent-length:" + content.length)
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            java.nio.ByteBuffer packet = java.nio.ByteBuffer.allocate(6 + header.length + content.length);
            packet.put((byte) 1).put((byte) 1).putInt(header.length).put(header).put(content);
            broker.publish("user/" + user.id, packet.array());
        }
    }

    private JsonObject newGroup(User user, String name) {
        JsonObject group = new JsonObject();
        long id = nextId++;
        group.addProperty("id", id);
        group.addProperty("name", name);
        group.addProperty("isAdmin", true);
        groups.put(id, group);
        groupOwner.put(id, user.id);
        return group;
    }

    private JsonElement createGroup(User user, JsonObject p) {
        return newGroup(user, required(p, "name")).deepCopy();
    }

    private JsonObject ownGroup(User user, long id) {
        JsonObject group = groups.get(id);
        if (group == null || !owned(groupOwner, id, user)) {
            throw new ApiError(NOT_FOUND, "no such group");
        }
        return group;
    }

    private List<JsonObject> ownedGroups(User user) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, JsonObject> entry : groups.entrySet()) {
            if (owned(groupOwner, entry.getKey(), user)) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    private JsonElement groupList(User user) {
        JsonArray array = new JsonArray();
        for (JsonObject group : ownedGroups(user)) {
            JsonObject json = group.deepCopy();
            JsonArray members = new JsonArray();
            for (JsonObject device : ownedDevices(user)) {
                if (device.get("groupId").getAsLong() == group.get("id").getAsLong()) {
                    members.add(device.deepCopy());
                }
            }
            json.add("devices", members);
            array.add(json);
        }
        JsonObject result = new JsonObject();
        result.add("list", array);
        return result;
    }

    /** A group's members: its owner, as the admin (role 1), then the users who accepted its sharing (role 0). */
    private JsonElement groupMembers(User user, JsonObject p) {
        long groupId = num(p, "groupId");
        ownGroup(user, groupId);
        List<JsonObject> members = new ArrayList<>();
        members.add(member(user, 1));
        for (long id : groupMembers.getOrDefault(groupId, List.of())) {
            for (User shared : usersByPhone.values()) {
                if (shared.id == id) {
                    members.add(member(shared, 0));
                }
            }
        }
        return list(members);
    }

    private static JsonObject member(User user, int role) {
        JsonObject member = new JsonObject();
        // the member rows always read an avatar: one without a picture has an empty url
        JsonObject noAvatar = new JsonObject();
        noAvatar.addProperty("url", "");
        member.add("avatar", user.avatar != null ? user.avatar : noAvatar);
        member.addProperty("nickname", user.nickname);
        member.addProperty("role", role);
        member.addProperty("userToken", String.valueOf(user.id));
        return member;
    }

    public static final String GROUP_REMOVE_MEMBER = "/device.GroupApi/RemoveMember";
    /** The users (ids) who accepted each group's sharing, by group id. */
    private final Map<Long, List<Long>> groupMembers = new HashMap<>();

    {
        // {id: the group, userToken: the member}
        routes.put(GROUP_REMOVE_MEMBER, (u, p) -> {
            long groupId = num(p, "id");
            ownGroup(u, groupId);
            String token = required(p, "userToken");
            if (!groupMembers.getOrDefault(groupId, new ArrayList<>()).removeIf(id -> String.valueOf(id).equals(token))) {
                throw new ApiError(NOT_FOUND, "no such member");
            }
            return new JsonObject();
        });
    }

    /**
     * The user of this phone number (signed up as a sign-in would, if new) accepts what was shared
     * with the number: a member of each group of the users who shared with it.
     */
    public synchronized void acceptShare(String phone) {
        User member = usersByPhone.get(phone);
        if (member == null) {
            member = new User();
            member.id = nextId++;
            member.phone = phone;
            member.countryCode = "86";
            member.nickname = "User" + phone.substring(Math.max(0, phone.length() - 4));
            usersByPhone.put(phone, member);
            newGroup(member, "Home");
        }
        for (User owner : usersByPhone.values()) {
            for (JsonObject shared : owner.sharedTo) {
                if (phone.equals(str(shared, "phoneNumber", "")) && owner != member) {
                    for (JsonObject group : ownedGroups(owner)) {
                        List<Long> ids = groupMembers.computeIfAbsent(group.get("id").getAsLong(), k -> new ArrayList<>());
                        if (!ids.contains(member.id)) {
                            ids.add(member.id);
                        }
                    }
                }
            }
        }
    }

    /** Records each {phoneNumber, countryCode} the devices are shared with; a number without digits is refused. */
    private JsonElement shareByPhone(User user, JsonObject p) {
        JsonArray phones = array(p, "phones");
        if (phones == null || phones.size() == 0) {
            throw new ApiError(BAD_PARAM, "phones missing");
        }
        for (JsonElement phone : phones) {
            if (!str(phone.getAsJsonObject(), "phoneNumber", "").matches("\\d+")) {
                throw new ApiError(BAD_PARAM, "bad phone number");
            }
        }
        for (JsonElement phone : phones) {
            user.sharedTo.add(phone.getAsJsonObject().deepCopy());
        }
        return new JsonObject();
    }

    private JsonElement renameGroup(User user, JsonObject p) {
        JsonObject group = ownGroup(user, num(p, "id"));
        group.addProperty("name", required(p, "name"));
        return group.deepCopy();
    }

    private JsonElement deleteGroup(User user, JsonObject p) {
        long id = num(p, "id");
        ownGroup(user, id);
        if (ownedGroups(user).size() == 1) {
            throw new ApiError(NOT_ALLOWED, "the last group can't be deleted");
        }
        for (JsonObject device : ownedDevices(user)) {
            if (device.get("groupId").getAsLong() == id) {
                throw new ApiError(NOT_ALLOWED, "the group still holds devices");
            }
        }
        for (JsonObject cat : ownedCats(user)) {
            if (cat.get("groupId").getAsLong() == id) {
                throw new ApiError(NOT_ALLOWED, "the group still holds cats");
            }
        }
        groups.remove(id);
        groupOwner.remove(id);
        return new JsonObject();
    }

    private List<JsonObject> ownedDevices(User user) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, JsonObject> entry : devices.entrySet()) {
            if (owned(deviceOwner, entry.getKey(), user)) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    private JsonObject ownDevice(User user, JsonObject p) {
        long id = p.has("deviceId") ? num(p, "deviceId") : num(p, "id");
        JsonObject device = devices.get(id);
        if (device == null || !owned(deviceOwner, id, user)) {
            throw new ApiError(NOT_FOUND, "no such device");
        }
        return device;
    }

    private JsonElement deviceList(User user) {
        return list(ownedDevices(user));
    }

    /** Binds the device that reports these identifiers to the user, and answers its MQTT settings. */
    private JsonElement registerDevice(User user, JsonObject p) {
        String sn = required(p, "snCode");
        JsonObject device = null;
        for (Map.Entry<Long, JsonObject> entry : devices.entrySet()) {
            if (sn.equals(str(entry.getValue(), "snCode", null))) {
                if (!owned(deviceOwner, entry.getKey(), user)) {
                    throw new ApiError(NOT_ALLOWED, "the device is bound to another account");
                }
                device = entry.getValue();
            }
        }
        long groupId = p.has("groupId") ? num(p, "groupId") : ownedGroups(user).get(0).get("id").getAsLong();
        ownGroup(user, groupId);
        boolean added = device == null;
        if (added) {
            device = new JsonObject();
            long id = nextId++;
            String model = required(p, "model");
            device.addProperty("id", id);
            device.addProperty("name", model + "-" + sn.substring(Math.max(0, sn.length() - 4)));
            device.addProperty("isOwner", true);
            // the product code the app tells the kinds of device apart by (u10, u20 …)
            device.addProperty("product", model);
            // its settings, as the device reports them: none changed yet; litter boxes and
            // fountains report their quiet hours, off, 22:00 to 07:00 every day
            device.add("settingState", new JsonObject());
            if (model.equals("u10") || model.equals("u11") || model.equals("u30")) {
                JsonObject quiet = new JsonObject();
                quiet.addProperty("startTime", "22:00");
                quiet.addProperty("endTime", "07:00");
                JsonArray days = new JsonArray();
                for (int day = 1; day <= 7; day++) {
                    days.add(day);
                }
                quiet.add("startDays", days);
                JsonObject sleep = new JsonObject();
                sleep.addProperty("status", false);
                sleep.add("schedule", quiet);
                device.getAsJsonObject("settingState").add("doNotDisturb", sleep);
            }
            devices.put(id, device);
            deviceOwner.put(id, user.id);
        }
        for (String key : new String[]{"snCode", "model", "netMacAddr", "bleMacAddr", "flashId", "version",
                "hardwareVer", "cpuId", "isInit", "locationInfo"}) {
            if (p.has(key)) {
                device.add(key, p.get(key).deepCopy());
            }
        }
        device.addProperty("groupId", groupId);
        device.addProperty("status", 1);
        long id = device.get("id").getAsLong();
        if (added) {
            message(user, "Device added", device.get("name").getAsString() + " was added.", "device");
            event(id, "Register", "Device added", 0);
        }
        JsonObject mqtt = new JsonObject();
        mqtt.addProperty("deviceId", id);
        mqtt.addProperty("clientId", "device-" + id);
        mqtt.addProperty("username", "device-" + id);
        mqtt.addProperty("secret", UUID.randomUUID().toString().replace("-", ""));
        mqtt.addProperty("upTopic", "device/" + id + "/up");
        mqtt.addProperty("downTopic", "device/" + id + "/down");
        mqtt.addProperty("gateway", baseUrl);
        return mqtt;
    }

    private JsonElement boundStatus(User user, JsonObject p) {
        long id = num(p, "id");
        JsonObject result = new JsonObject();
        result.addProperty("bound", owned(deviceOwner, id, user));
        return result;
    }

    private JsonElement updateDevice(User user, JsonObject p) {
        JsonObject device = ownDevice(user, p);
        if (updates(p, "name")) {
            device.addProperty("name", required(p, "name"));
        }
        if (updates(p, "groupId")) {
            long groupId = num(p, "groupId");
            ownGroup(user, groupId);
            device.addProperty("groupId", groupId);
        }
        return device.deepCopy();
    }

    /**
     * The device with its statusInfo (the state the detail pages read): bound to its owner, and
     * online (onlineStatus 2) since it registered; a device whose guide is not done (its named
     * guide, or its numbered guide up to its last step) needs init, with the page's setup prompt.
     */
    private JsonObject deviceInfo(JsonObject device) {
        JsonObject json = device.deepCopy();
        JsonObject status = new JsonObject();
        for (String key : new String[]{"model", "name", "snCode", "version", "hardwareVer", "status"}) {
            if (device.has(key)) {
                status.add(key, device.get(key).deepCopy());
            }
        }
        status.addProperty("bound", true);
        status.addProperty("onlineStatus", 2);
        Integer lastStep = LAST_INIT_STEPS.get(str(device, "model", ""));
        boolean needInit = guideOrder(device) != null ? !guideStep(device).get("completed").getAsBoolean()
                : lastStep != null && heldInitStep(device) < lastStep;
        status.addProperty("needInit", needInit);
        status.addProperty("locked", false);
        json.add("statusInfo", status);
        if (needInit) {
            json.add("dialogs", setupPrompt());
        }
        return json;
    }

    /** Records the setup-guide step the user finished on the device; answers the step that follows. */
    private JsonElement initStep(User user, JsonObject p) {
        JsonObject device = ownDevice(user, p);
        long step = num(p, "initStep");
        device.addProperty("initStep", step);
        JsonObject json = new JsonObject();
        json.addProperty("nextStep", step + 1);
        return json;
    }

    /** Sets one boolean of the device's settingState from the "status" sent. */
    private JsonElement setToggle(User user, JsonObject p, String setting) {
        JsonObject device = ownDevice(user, p);
        JsonElement sent = p.get("status");
        if (sent == null || !sent.isJsonPrimitive()) {
            throw new ApiError(BAD_PARAM, "missing status");
        }
        boolean status = sent.getAsJsonPrimitive().isBoolean() ? sent.getAsBoolean() : Boolean.parseBoolean(sent.getAsString());
        device.getAsJsonObject("settingState").addProperty(setting, status);
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        return json;
    }

    /** Sets one boolean of the device's settingState to true. */
    private JsonElement setFlag(User user, JsonObject p, String setting) {
        ownDevice(user, p).getAsJsonObject("settingState").addProperty(setting, true);
        return new JsonObject();
    }

    private JsonElement removeDevice(User user, JsonObject p) {
        JsonObject device = ownDevice(user, p);
        long id = device.get("id").getAsLong();
        devices.remove(id);
        deviceOwner.remove(id);
        upgrades.remove(id);
        message(user, "Device removed", device.get("name").getAsString() + " was removed.", "device");
        return new JsonObject();
    }

    // the home order (deviceSortPath): {"order":[{deviceId, groupId}]}; the device list answers in that order
    public static final String DEVICE_SORT = "/device.DeviceApi/Sort";

    {
        routes.put(DEVICE_SORT, this::sortDevices);
    }

    /** Lists the user's devices in the order sent; devices it leaves out follow in their old order. */
    private JsonElement sortDevices(User user, JsonObject p) {
        JsonArray order = array(p, "order");
        if (order == null) {
            throw new ApiError(BAD_PARAM, "order missing");
        }
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement entry : order) {
            JsonObject device = ownDevice(user, entry.getAsJsonObject());
            if (!sorted.contains(device)) {
                sorted.add(device);
            }
        }
        for (JsonObject device : ownedDevices(user)) {
            if (!sorted.contains(device)) {
                sorted.add(device);
            }
        }
        for (JsonObject device : sorted) {
            long id = device.get("id").getAsLong();
            devices.remove(id);
            devices.put(id, device);
        }
        return new JsonObject();
    }

    // ---- device commands (the detail page's clean, force clean …): passed on to the device ----

    private static final List<String> COMMANDS = List.of("/catta.CommandApi/Clean", "/catta.CommandApi/CleanForce",
            "/catta.CommandApi/CleanCompel", "/catta.CommandApi/SmoothSand", "/catta.CommandApi/Reboot",
            "/catfeeder.CommandApi/Dispense", "/catfeeder.CommandApi/DispenseForce");
    /** Deodorize now, or with a "mode" (the settings row) the deodorize mode kept as settingState.deodorize. */
    public static final String CATTA_DEODORIZE = "/catta.CommandApi/Deodorize";
    /** The commands each device was sent, in order: the path with the values sent beside the ids. */
    private final Map<Long, List<JsonObject>> commands = new HashMap<>();

    {
        for (String path : COMMANDS) {
            routes.put(path, (u, p) -> command(u, p, path));
        }
        routes.put(CATTA_DEODORIZE, (u, p) -> {
            if (p.has("mode")) {
                JsonObject mode = new JsonObject();
                mode.addProperty("mode", p.get("mode").getAsInt());
                ownDevice(u, p).getAsJsonObject("settingState").add("deodorize", mode);
            }
            return command(u, p, CATTA_DEODORIZE);
        });
    }

    /** A clean refused (3000: the device is still cleaning) within this time of the last one; a forced clean goes on. */
    private static final long CLEANING_MILLIS = 60_000;

    private JsonElement command(User user, JsonObject p, String path) {
        long id = ownDevice(user, p).get("id").getAsLong();
        List<JsonObject> sent = commands.computeIfAbsent(id, k -> new ArrayList<>());
        long now = System.currentTimeMillis();
        if (path.equals(COMMANDS.get(0))) {
            for (JsonObject before : sent) {
                if (before.get("path").getAsString().startsWith(COMMANDS.get(0)) && now - before.get("ts").getAsLong() < CLEANING_MILLIS) {
                    throw new ApiError(3000, "the device is cleaning");
                }
            }
        }
        JsonObject command = p.deepCopy();
        command.remove("authToken_");
        command.addProperty("path", path);
        command.addProperty("ts", now);
        sent.add(command);
        event(id, path.substring(path.lastIndexOf('/') + 1), commandText(path, p), p.has("weight") ? num(p, "weight") : 0);
        return new JsonObject();
    }

    // the device's guide step (guideStepPath, currentStepPath) and its generic action (actionPath):
    // the stand-in device carries out action 1 (the step's action, e.g. a calibration) at once
    public static final String GUIDE_STEP = "/device.GuideApi/GetGuideStep";
    public static final String GUIDE_SET_STEP = "/device.GuideApi/SetCurrentStep";
    // the numbered guide's step (stepDialogPath): the step held from the last InitStep and the one
    // the guide goes on at
    public static final String GUIDE_STEP_DIALOG = "/device.GuideApi/GetStepDialog";
    public static final String DEVICE_ACTION = "/device.CommandApi/Action";
    /** Each device's guide step {currentStep, completed}. */
    private final Map<Long, JsonObject> guideSteps = new HashMap<>();

    {
        routes.put(GUIDE_STEP, (u, p) -> guideStep(ownDevice(u, p)).deepCopy());
        routes.put(GUIDE_SET_STEP, (u, p) -> {
            JsonObject device = ownDevice(u, p);
            if (guideOrder(device) != null) {
                return nextGuideStep(device, required(p, "currentStep"));
            }
            JsonObject step = guideStep(device);
            step.addProperty("currentStep", required(p, "currentStep"));
            step.addProperty("completed", false);
            JsonObject json = step.deepCopy();
            json.addProperty("nextStep", "");
            return json;
        });
        routes.put(GUIDE_STEP_DIALOG, (u, p) -> {
            long held = heldInitStep(ownDevice(u, p));
            JsonObject json = new JsonObject();
            json.addProperty("initStep", held);
            json.addProperty("nextStep", held + 1);
            return json;
        });
        routes.put(DEVICE_ACTION, (u, p) -> {
            JsonObject device = ownDevice(u, p);
            if (p.has("action") && p.get("action").getAsInt() == 1) {
                guideStep(device).addProperty("completed", true);
            }
            return command(u, p, DEVICE_ACTION);
        });
    }

    private JsonObject guideStep(JsonObject device) {
        return guideSteps.computeIfAbsent(device.get("id").getAsLong(), k -> {
            List<String> order = guideOrder(device);
            JsonObject step = new JsonObject();
            step.addProperty("currentStep", order == null ? "" : order.get(0));
            step.addProperty("completed", false);
            return step;
        });
    }

    /**
     * The named guide steps of a u10 or u11 in order (a u10's as the settings' guide-step row
     * numbers them): from hardware 2.0.0 a u10 sets the sand type where older units set the box
     * reminder and reset the capsule; null for other models.
     */
    private static List<String> guideOrder(JsonObject device) {
        if ("u11".equals(str(device, "model", ""))) {
            return List.of("deviceInit", "cleanMode", "addSand", "smoothSand", "sandType", "guide");
        }
        if (!"u10".equals(str(device, "model", ""))) {
            return null;
        }
        return compareVersions(str(device, "hardwareVer", ""), "2.0.0") >= 0
                ? List.of("deviceInit", "cleanMode", "sandType", "addSand", "smoothSand", "guide")
                : List.of("deviceInit", "cleanMode", "boxCleanRemind", "capsuleReset", "addSand", "smoothSand", "guide");
    }

    /**
     * The last step of the numbered guides (u20, u30, u31, u99): their help page's, the InitStep
     * that ends the guide.
     */
    private static final Map<String, Integer> LAST_INIT_STEPS = Map.of("u20", 4, "u30", 6, "u31", 7, "u99", 4);

    /** The numbered guide step the device holds from its last InitStep; 0 for a new device. */
    private static long heldInitStep(JsonObject device) {
        return device.has("initStep") ? device.get("initStep").getAsLong() : 0;
    }

    /** Records the named step done (or skipped); answers the step that follows, none after the last (the guide is done). */
    private JsonElement nextGuideStep(JsonObject device, String done) {
        List<String> order = guideOrder(device);
        int at = order.indexOf(done);
        if (at < 0) {
            throw new ApiError(BAD_PARAM, "unknown step " + done);
        }
        String next = at + 1 < order.size() ? order.get(at + 1) : "";
        JsonObject step = guideStep(device);
        step.addProperty("currentStep", next);
        step.addProperty("completed", next.isEmpty());
        JsonObject json = step.deepCopy();
        json.addProperty("nextStep", next);
        return json;
    }

    /** The device page's prompt to finish the setup guide (its "setup" dialog). */
    private static JsonArray setupPrompt() {
        JsonObject ok = new JsonObject();
        ok.addProperty("text", "Continue");
        JsonObject setup = new JsonObject();
        setup.addProperty("type", "setup");
        setup.addProperty("title", "Setup not finished");
        setup.addProperty("text", "Finish the setup guide to start using the device.");
        setup.add("okButton", ok);
        JsonArray dialogs = new JsonArray();
        dialogs.add(setup);
        return dialogs;
    }

    // the waste capsule's last emptying (getCapsuleStatePath): emptied (state 1) when its box
    // reminder was last reset
    public static final String CAPSULE_STATE = "/catta.StatusApi/GetCapsuleState";

    {
        routes.put(CAPSULE_STATE, (u, p) -> {
            long now = System.currentTimeMillis() / 1000;
            JsonObject box = remindersOf(ownDevice(u, p).get("id").getAsLong(), now).get(1);
            JsonObject json = new JsonObject();
            json.addProperty("lastEmptyState", 1);
            json.addProperty("lastEmptyTs", box.get("resetTs").getAsLong());
            return json;
        });
    }

    // a visit record related to a cat of the group (logCatPath / relationCatPath): {groupId, logId, catId}
    public static final String RELATION_CAT = "/catta.HistoryApi/RelationCat";
    /** The cat each visit record was related to, by log id. */
    private final Map<Long, Long> visitCats = new HashMap<>();

    {
        routes.put(RELATION_CAT, (u, p) -> {
            ownGroup(u, num(p, "groupId"));
            visitCats.put(num(p, "logId"), ownCat(u, p).get("catId").getAsLong());
            JsonObject record = visitRecord(num(p, "logId"));
            if (record != null) {
                this.visitTimes.put(num(p, "logId"), record.get("ts").getAsLong());
            }
            return new JsonObject();
        });
    }

    /** The id of the cat this visit record was related to, or null. */
    public synchronized Long visitCat(long logId) {
        return visitCats.get(logId);
    }

    /** The commands this device was sent, oldest first. */
    public synchronized List<JsonObject> commandsSent(long deviceId) {
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject command : commands.getOrDefault(deviceId, List.of())) {
            sent.add(command.deepCopy());
        }
        return sent;
    }

    // the u30 guide's water-level step: the bowl adjust it commands (clearPath) and the adjust's status
    // (getBowlAdjustStatusPath) {status}: 0 not adjusted, 3 adjusted; the stand-in device adjusts at once
    public static final String BOWL_CLEAR = "/device.SettingApi/Clear";
    public static final String BOWL_ADJUST_STATUS = "/catspring.CommandApi/GetBowlAdjustStatus";

    {
        routes.put(BOWL_CLEAR, (u, p) -> command(u, p, BOWL_CLEAR));
        routes.put(BOWL_ADJUST_STATUS, (u, p) -> {
            long id = ownDevice(u, p).get("id").getAsLong();
            JsonObject json = new JsonObject();
            json.addProperty("status", commands.getOrDefault(id, List.of()).stream()
                    .anyMatch(c -> c.get("path").getAsString().equals(BOWL_CLEAR)) ? 3 : 0);
            return json;
        });
    }

    // ---- the device page: its parts (group, readings, supplies, chart, location) and the day's records ----

    // the device's records of a day (timelinePath) and its work mode (modePath; u31: 1 continuous, 2 sensor, 3 endurance; kept also as its flow mode)
    public static final String TIMELINE = "/device.HistoryApi/GetTimeline";
    public static final String DEVICE_MODE = "/device.SettingApi/Mode";
    /** How long one clean of a litter box runs, in seconds. */
    private static final int CLEAN_SECONDS = 90;

    {
        routes.put(TIMELINE, (u, p) -> timeline(u, p, null));
        routes.put(DEVICE_MODE, (u, p) -> {
            JsonObject mode = new JsonObject();
            mode.addProperty("mode", num(p, "mode"));
            JsonObject state = ownDevice(u, p).getAsJsonObject("settingState");
            state.add("workMode", mode);
            state.addProperty("waterCycleMode", num(p, "mode"));
            command(u, p, DEVICE_MODE);
            return mode.deepCopy();
        });
    }

    /** What the device did now: a record of the command (its kind) with its value (the portions fed). */
    private void event(long deviceId, String kind, String text, long value) {
        record(deviceId, kind, System.currentTimeMillis() / 1000, text).addProperty("value", value);
    }

    /** The record a command leaves on the device's timeline. */
    private static String commandText(String path, JsonObject p) {
        return switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "Clean" -> "Cleaned";
            case "CleanForce", "CleanCompel" -> "Cleaned (forced)";
            case "SmoothSand" -> "Litter levelled";
            case "Reboot" -> "Restarted";
            case "Clear" -> "Water bowl adjusted";
            case "Dispense", "DispenseForce" -> "Fed " + str(p, "weight", "0") + ("1".equals(str(p, "weight", "")) ? " portion" : " portions");
            case "Deodorize" -> "Deodorized";
            case "Mode" -> "Work mode set to " + str(p, "mode", "");
            default -> "Action " + str(p, "action", "");
        };
    }

    /** The device's records (of these kinds, all when null) of the date asked (yyyy-MM-dd, this machine's time zone), newest first, before lastId when it is set. */
    private JsonElement timeline(User user, JsonObject p, List<String> kinds) {
        long id = ownDevice(user, p).get("id").getAsLong();
        java.time.LocalDate date;
        try {
            date = java.time.LocalDate.parse(required(p, "date"));
        } catch (java.time.format.DateTimeParseException e) {
            throw new ApiError(BAD_PARAM, "not a date: " + p.get("date"));
        }
        long lastId = p.has("lastId") ? num(p, "lastId") : 0;
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = records.getOrDefault(id, List.of());
        for (int i = all.size() - 1; i >= 0 && rows.size() < PAGE; i--) {
            JsonObject event = all.get(i);
            if (day(event).equals(date) && (lastId <= 0 || event.get("id").getAsLong() < lastId)
                    && (kinds == null || kinds.contains(event.get("type").getAsString()))) {
                JsonObject row = new JsonObject();
                row.add("id", event.get("id"));
                row.add("ts", event.get("ts"));
                row.add("text", event.get("text"));
                rows.add(row);
            }
        }
        return list(rows);
    }

    // a reading's page and the chart's "more" (identifierRecordPath): {deviceId, groupId, identifier ("" for the chart), date, lastId},
    // answered as that reading's records of the day (list, as timelinePath answers them; the chart's: all of them), the day's
    // summary (dailyData), the reading's week (weeklyData) and its days (chartList; the chart's: the first reading's) and its name (title)
    public static final String IDENTIFIER_RECORD = "/device.DeviceApi/GetIdentifierRecord";
    private static final List<String> CLEANS = List.of("Clean", "CleanForce", "CleanCompel");
    private static final List<String> FEEDS = List.of("Dispense", "DispenseForce");
    /** The records each reading is made of, by its identifier. */
    private static final Map<String, List<String>> READING_RECORDS = Map.of("cleans", CLEANS, "cleanTime", CLEANS,
            "sand", List.of("excreted", "SmoothSand"), "fed", FEEDS, "bowl", FEEDS, "bucket", FEEDS,
            "water", List.of("drink", "Clear"), "filter", List.of("drink"), "running", List.of("Register", "Mode"));

    {
        routes.put(IDENTIFIER_RECORD, this::identifierRecord);
    }

    private JsonElement identifierRecord(User user, JsonObject p) {
        JsonObject page = devicePage(user, deviceInfo(ownDevice(user, p)));
        long id = page.get("id").getAsLong();
        String model = str(page, "model", "");
        String identifier = str(p, "identifier", "");
        JsonObject more = timeline(user, p, READING_RECORDS.get(identifier)).getAsJsonObject();
        if (identifier.equals("cleanTime")) {
            for (JsonElement row : more.getAsJsonArray("list")) {
                row.getAsJsonObject().addProperty("text", str(row.getAsJsonObject(), "text", "") + ", " + CLEAN_SECONDS + " s");
            }
        }
        JsonArray readings = page.getAsJsonArray("data");
        if (readings.isEmpty()) {
            return more;
        }
        JsonObject reading = readings.get(0).getAsJsonObject();
        for (JsonElement each : readings) {
            if (str(each.getAsJsonObject(), "identifier", "").equals(identifier)) {
                reading = each.getAsJsonObject();
                more.add("title", reading.get("name"));
            }
        }
        String kind = str(reading, "identifier", "");
        String unit = switch (kind) {
            case "cleanTime" -> "s";
            case "fed", "bowl", "bucket" -> "portions";
            case "running" -> model.equals("u30") ? "min" : "s";
            default -> "times";
        };
        java.time.LocalDate date = java.time.LocalDate.parse(required(p, "date"));
        java.util.function.ToIntFunction<java.time.LocalDate> tally = day -> readingOn(id, model, kind, day);
        JsonArray items = new JsonArray();
        switch (model) {
            case "u10", "u11" -> {
                items.add(dayItem(id, "Cleans", "times", day -> readingOn(id, model, "cleans", day), date));
                JsonObject forced = dayItem(id, "Forced cleaning", "times", day -> count(id, day, false, "CleanForce", "CleanCompel"), date);
                forced.addProperty("desc", "Cleans run at once, even while the box was busy");
                items.add(forced);
                items.add(dayItem(id, "Cleaning time", "s", day -> readingOn(id, model, "cleanTime", day), date));
            }
            case "u20" -> {
                items.add(dayItem(id, "Fed", "portions", day -> readingOn(id, model, "fed", day), date));
                items.add(dayItem(id, "Feeds", "times", day -> count(id, day, false, FEEDS.toArray(new String[0])), date));
                items.add(dayItem(id, "Forced feeds", "times", day -> count(id, day, false, "DispenseForce"), date));
            }
            default -> {
                // the mini's card reads its first item as the running time when opened from that reading (its kind 3), else its second
                JsonObject running = dayItem(id, "Running", model.equals("u30") ? "min" : "s", day -> readingOn(id, model, "running", day), date);
                boolean runningFirst = model.equals("u31") && kind.equals("running");
                if (runningFirst) {
                    items.add(running);
                }
                items.add(dayItem(id, "Drinks", "times", day -> count(id, day, false, "drink"), date));
                if (model.equals("u30")) {
                    items.add(dayItem(id, "Visits", "times", day -> count(id, day, false, "visit"), date));
                }
                if (!runningFirst) {
                    items.add(running);
                }
            }
        }
        JsonObject daily = new JsonObject();
        daily.addProperty("title", date.equals(java.time.LocalDate.now()) ? "Today" : date.toString());
        daily.add("items", items);
        more.add("dailyData", daily);
        int week = 0;
        int weekBefore = 0;
        JsonArray days = new JsonArray();
        for (int back = 6; back >= 0; back--) {
            int value = tally.applyAsInt(date.minusDays(back));
            week += value;
            weekBefore += tally.applyAsInt(date.minusDays(back + 7));
            JsonObject count = new JsonObject();
            count.addProperty("ts", date.minusDays(back).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
            count.addProperty("count", value);
            days.add(count);
        }
        JsonObject weekly = new JsonObject();
        weekly.addProperty("title", "This week");
        weekly.addProperty("lastWeekTs", days.get(0).getAsJsonObject().get("ts").getAsLong());
        weekly.addProperty("value", week);
        weekly.addProperty("unit", unit);
        weekly.addProperty("diff", week - weekBefore);
        weekly.addProperty("hasPrevData", registered(id) < weekly.get("lastWeekTs").getAsLong());
        more.add("weeklyData", weekly);
        JsonObject chart = new JsonObject();
        chart.add("title", reading.get("name"));
        chart.addProperty("unitText", unit);
        chart.addProperty("style", "bar");
        chart.add("list", days);
        JsonArray chartList = new JsonArray();
        chartList.add(chart);
        more.add("chartList", chartList);
        return more;
    }

    /** When the device was added: its first record's time (s). */
    private long registered(long deviceId) {
        List<JsonObject> all = records.getOrDefault(deviceId, List.of());
        return all.isEmpty() ? System.currentTimeMillis() / 1000 : all.get(0).get("ts").getAsLong();
    }

    /** A reading's value on a day, from the device's records: its records counted, portions summed, cleans timed, running time. */
    private int readingOn(long deviceId, String model, String reading, java.time.LocalDate date) {
        String[] kinds = READING_RECORDS.getOrDefault(reading, List.of()).toArray(new String[0]);
        return switch (reading) {
            case "fed", "bowl", "bucket" -> count(deviceId, date, true, kinds);
            case "cleanTime" -> count(deviceId, date, false, kinds) * CLEAN_SECONDS;
            case "running" -> {
                java.time.ZoneId zone = java.time.ZoneId.systemDefault();
                long end = Math.min(System.currentTimeMillis() / 1000, date.plusDays(1).atStartOfDay(zone).toEpochSecond());
                long running = Math.max(0, end - Math.max(registered(deviceId), date.atStartOfDay(zone).toEpochSecond()));
                yield (int) (model.equals("u30") ? running / 60 : running);
            }
            default -> count(deviceId, date, false, kinds);
        };
    }

    /** One item of the day's summary: its value on the day and its change from the day before, which it has once the device was there. */
    private JsonObject dayItem(long deviceId, String name, String unit, java.util.function.ToIntFunction<java.time.LocalDate> tally, java.time.LocalDate date) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        int value = tally.applyAsInt(date);
        item.addProperty("value", value);
        item.addProperty("unit", unit);
        item.addProperty("diff", value - tally.applyAsInt(date.minusDays(1)));
        item.addProperty("hasPrevData", registered(deviceId) < date.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        return item;
    }

    private static java.time.LocalDate day(JsonObject event) {
        return java.time.Instant.ofEpochSecond(event.get("ts").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    /** How many of the device's records of this day are of these kinds; byWeight sums their values instead. */
    private int count(long deviceId, java.time.LocalDate date, boolean byWeight, String... kinds) {
        int n = 0;
        for (JsonObject event : records.getOrDefault(deviceId, List.of())) {
            if (day(event).equals(date) && List.of(kinds).contains(event.get("type").getAsString())) {
                n += byWeight ? event.get("value").getAsInt() : 1;
            }
        }
        return n;
    }

    /**
     * The page parts of a device's detail: its group with the caller's admin flag, the readings
     * (data), the supplies (supplyList) and a week's chart, from what the device did and reports;
     * its location when it told one at registration.
     */
    private JsonObject devicePage(User user, JsonObject info) {
        long id = info.get("id").getAsLong();
        String model = str(info, "model", "");
        JsonObject group = groups.get(info.get("groupId").getAsLong()).deepCopy();
        group.addProperty("isAdmin", owned(groupOwner, group.get("id").getAsLong(), user));
        info.add("group", group);
        java.time.LocalDate today = java.time.LocalDate.now();
        Map<String, Integer> levels = supplies.getOrDefault(id, Map.of());
        JsonArray data = new JsonArray();
        JsonArray supplyList = new JsonArray();
        String chartKind = null;
        switch (model) {
            case "u10", "u11" -> {
                long now = System.currentTimeMillis() / 1000;
                for (JsonObject remind : remindersOf(id, now)) {
                    long left = Math.max(0, remind.get("cycle").getAsLong() - (now - remind.get("resetTs").getAsLong()));
                    int days = (int) ((left + DAY - 1) / DAY);
                    boolean sand = remind.get("id").getAsString().equals("sand");
                    supplyList.add(supply(sand ? "sand" : "box", sand ? "Litter" : "Waste box", left > 0 ? 1 : 2,
                            days, days + " days left", remind.get("name").getAsString() + " every " + remind.get("cycle").getAsLong() / DAY + " days"));
                }
                data.add(reading("cleans", "Cleans today", readingOn(id, model, "cleans", today), "times"));
                data.add(reading("sand", "Litter", supplyList.get(0).getAsJsonObject().get("stateValue").getAsInt(), "days"));
                data.add(reading("cleanTime", "Cleaning time today", readingOn(id, model, "cleanTime", today), "s"));
                chartKind = "Cleans";
            }
            case "u20" -> {
                data.add(reading("fed", "Fed today", readingOn(id, model, "fed", today), "portions"));
                data.add(reading("bowl", "Bowl", levels.getOrDefault("bowl", 100), "%"));
                data.add(reading("bucket", "Bucket", levels.getOrDefault("bucket", 100), "%"));
                supplyList.add(level("dispensePlan", "Today's plan", levels));
                supplyList.add(level("bucket", "Food bucket", levels));
                JsonObject desiccant = desiccantPage(id).getAsJsonObject();
                Long changed = desiccantChanged.get(id);
                int days = changed == null ? 0 : (int) Math.max(0, 30 - (System.currentTimeMillis() / 1000 - changed) / DAY);
                supplyList.add(supply("desiccant", "Desiccant", desiccant.get("state").getAsInt() == 0 ? 2 : 1, days,
                        desiccant.get("stateDesc").getAsString(), "Change it every 30 days"));
                chartKind = "Portions fed";
            }
            case "u30", "u31" -> {
                int running = readingOn(id, model, "running", today);
                data.add(reading("water", "Water", levels.getOrDefault("water", 100), "%"));
                if (model.equals("u30")) {
                    data.add(reading("filter", "Filter", levels.getOrDefault("filter", 100), "%"));
                    data.add(reading("running", "Running today", running, "min"));
                    supplyList.add(level("water", "Water", levels));
                    supplyList.add(level("pump", "Pump", levels));
                    supplyList.add(level("filter", "Filter", levels));
                } else {
                    data.add(reading("running", "Running today", running, "s"));
                    supplyList.add(level("filter", "Filter", levels));
                    supplyList.add(level("water", "Water box", levels));
                }
                chartKind = "Drinks";
            }
            default -> {
            }
        }
        info.add("data", data);
        info.add("supplyList", supplyList);
        if (chartKind != null) {
            JsonObject chart = new JsonObject();
            chart.addProperty("title", chartKind);
            chart.addProperty("unitText", model.equals("u20") ? "portions" : "times");
            chart.addProperty("style", "bar");
            JsonArray days = new JsonArray();
            for (int back = 6; back >= 0; back--) {
                java.time.LocalDate date = today.minusDays(back);
                JsonObject tally = new JsonObject();
                tally.addProperty("ts", date.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
                tally.addProperty("count", model.equals("u20") ? readingOn(id, model, "fed", date)
                        : chartKind.equals("Drinks") ? count(id, date, false, "drink")
                        : readingOn(id, model, "cleans", date));
                days.add(tally);
            }
            chart.add("list", days);
            JsonArray chartList = new JsonArray();
            chartList.add(chart);
            info.add("chartList", chartList);
        }
        if (info.has("locationInfo") && info.get("locationInfo").isJsonObject()) {
            JsonObject at = info.getAsJsonObject("locationInfo");
            JsonObject location = new JsonObject();
            location.addProperty("name", str(at, "latitude", "") + ", " + str(at, "longitude", ""));
            info.add("location", location);
        }
        return info;
    }

    private static JsonObject reading(String identifier, String name, int value, String unit) {
        JsonObject reading = new JsonObject();
        reading.addProperty("identifier", identifier);
        reading.addProperty("name", name);
        reading.addProperty("value", value);
        reading.addProperty("unit", unit);
        return reading;
    }

    /** A supply at this level as supplyPage tells it: state 0 (empty), 2 (under 20 %) or 1. */
    private static JsonObject level(String typ, String title, Map<String, Integer> levels) {
        int level = levels.getOrDefault(typ, 100);
        return supply(typ, title, level == 0 ? 0 : level < 20 ? 2 : 1, level, level + "% left", title + " at " + level + "%");
    }

    private static JsonObject supply(String typ, String title, int state, int value, String stateDesc, String desc) {
        JsonObject supply = new JsonObject();
        supply.addProperty("typ", typ);
        supply.addProperty("title", title);
        supply.addProperty("state", state);
        supply.addProperty("stateValue", value);
        supply.addProperty("percent", value);
        supply.addProperty("stateDesc", stateDesc);
        supply.addProperty("desc", desc);
        return supply;
    }

    // ---- home screen widgets: a device's day, from the commands it was sent today ----

    // the family widget's devices (uploadListPath): {list: [{deviceId, groupId}]}, empty slots 0;
    // answered as {list: [each of the user's devices with its day, statusInfo and maintenance]}
    public static final String UPLOAD_LIST = "/device.HistoryApi/GetUploadList";

    {
        routes.put(UPLOAD_LIST, this::uploadList);
    }

    /**
     * Adds the device's day to its JSON: dataList ("Today": the commands sent today), chartInfo
     * (the same in twelve two-hour bars) and lastActivity (the last command's name and time, s).
     */
    private JsonObject withDay(JsonObject json) {
        long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        int[] bars = new int[12];
        int today = 0;
        JsonObject last = null;
        for (JsonObject command : commands.getOrDefault(json.get("id").getAsLong(), List.of())) {
            long ts = command.get("ts").getAsLong() / 1000;
            if (ts >= dayStart) {
                today++;
                bars[(int) Math.min(11, (ts - dayStart) / 7200)]++;
            }
            last = command;
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "Today");
        data.addProperty("content", today + "times");
        data.addProperty("unit", "times");
        data.addProperty("value", today);
        json.add("dataList", list(List.of(data)).get("list"));
        List<JsonObject> tallies = new ArrayList<>();
        for (int i = 0; i < bars.length; i++) {
            JsonObject tally = new JsonObject();
            tally.addProperty("count", bars[i]);
            tally.addProperty("ts", dayStart + i * 7200L);
            tallies.add(tally);
        }
        JsonObject chart = new JsonObject();
        chart.addProperty("title", "Today");
        chart.addProperty("unitText", "times");
        chart.add("list", list(tallies).get("list"));
        json.add("chartInfo", chart);
        if (last != null) {
            String path = last.get("path").getAsString();
            JsonObject activity = new JsonObject();
            activity.addProperty("name", path.substring(path.lastIndexOf('/') + 1));
            activity.addProperty("ts", last.get("ts").getAsLong() / 1000);
            json.add("lastActivity", activity);
        }
        return json;
    }

    /** The listed devices the user owns, each with its day and its reminders run out (maintenance). */
    private JsonElement uploadList(User user, JsonObject p) {
        JsonArray sent = array(p, "list");
        if (sent == null) {
            throw new ApiError(BAD_PARAM, "list missing");
        }
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> days = new ArrayList<>();
        for (JsonElement slot : sent) {
            long id = num(slot.getAsJsonObject(), "deviceId");
            if (!devices.containsKey(id) || !owned(deviceOwner, id, user)) {
                continue;
            }
            JsonObject info = withDay(deviceInfo(devices.get(id)));
            JsonObject day = new JsonObject();
            day.addProperty("deviceId", id);
            day.add("groupId", info.get("groupId"));
            for (String key : new String[]{"statusInfo", "chartInfo", "dataList"}) {
                day.add(key, info.get(key));
            }
            int due = 0;
            List<JsonObject> reminds = remindersOf(id, now);
            for (JsonObject remind : reminds) {
                if (now - remind.get("resetTs").getAsLong() >= remind.get("cycle").getAsLong()) {
                    due++;
                }
            }
            JsonObject maintenance = new JsonObject();
            maintenance.addProperty("totalCount", reminds.size());
            maintenance.addProperty("needFixCount", due);
            day.add("maintenance", maintenance);
            days.add(day);
        }
        return list(days);
    }

    // ---- device reminders, sand type, clean mode ----

    public static final String CARD_LIST = "/device.DeviceApi/GetCardList";
    public static final String SAND_INFO = "/catta.InfoApi/GetSandInfo";
    public static final String SAND_TYPE = "/catta.SettingApi/SandType";
    public static final String CLEAN_MODE = "/catta.SettingApi/CleanMode";
    public static final String AUTO_INTERVAL = "/device.SettingApi/AutoInterval";
    // u20 dispense mode and plans (dispenseModePath), and the mode alone (dispenseModeV2Path)
    public static final String FEED_PLAN = "/catfeeder.SettingApi/DispenseMode";
    public static final String FEED_MODE = "/catfeeder.SettingApi/DispenseModeV2";
    // newer feeders keep meals per weekday: dispenseMode.mealPlans.{sun..sat}.mealPlans (createMealPlanPath)
    public static final String MEAL_PLAN_CREATE = "/catfeeder.SettingApi/CreateMealPlan";
    // u20 supply pages (typePath, "typ": bowl, bucket, power, dispensePlan or desiccant) and the desiccant reset (resetDesiccantPath)
    public static final String SUPPLY_PAGE = "/device.SettingApi/Type";
    public static final String SUPPLY_DESICCANT = "/catfeeder.SettingApi/ResetDesiccant";
    // u30 clean mode (cleanModePath): 1 manual, 2 auto every cycle visits, 3 timed every cycle days at date;
    // water cycle (waterCyclePath): 1 smart, 2 continuous
    public static final String CYCLE_MODE = "/catspring.SettingApi/CleanMode";
    public static final String WATER_CYCLE = "/catspring.SettingApi/WaterCycle";
    // u31 water box clean reminder (cleanRemindPath): on with a cycle in days from remindTime, or off
    public static final String CATQUAN_CLEAN_REMIND = "/catquan.SettingApi/CleanRemind";
    // u10/u11 box-full reminder (boxCleanRemindPath), kept as settingState.boxCleanRemindTime
    public static final String CATTA_BOX_CLEAN_REMIND = "/catta.SettingApi/BoxCleanRemind";
    // u99 heater: the fountain it is linked to (settingState.associatedDeviceId) and the user's others it can be
    public static final String HEATER_ASSOCIATION = "/accessory.HeaterSettingApi/GetAssociation";
    public static final String HEATER_ASSOCIATE = "/accessory.HeaterSettingApi/AssociateDevice";

    private static final long DAY = 86_400;
    /** Each device's reminders {id, name, cycle (s), resetTs (s)}, counted from its first card list. */
    private final Map<Long, List<JsonObject>> reminders = new HashMap<>();

    {
        routes.put(CARD_LIST, this::cardList);
        routes.put(SAND_INFO, (u, p) -> list(sandTypes()));
        routes.put(SAND_TYPE, this::setSandType);
        routes.put(CLEAN_MODE, this::setCleanMode);
        // the u11 guide numbers its modes After use 1, Timed 2, After stool 3: kept as the litter boxes' 2, 3, 4 its page reads
        routes.put(AUTO_INTERVAL, (u, p) -> {
            if ("u11".equals(str(ownDevice(u, p), "model", ""))) {
                p.addProperty("mode", num(p, "mode") + 1);
            }
            return setCleanMode(u, p);
        });
        routes.put(REMIND_RESET + "Sand", (u, p) -> resetRemind(u, p, "sand"));
        routes.put(REMIND_RESET + "Box", (u, p) -> resetRemind(u, p, "box"));
        routes.put(SUPPLY_PAGE, this::supplyPage);
        routes.put(FEED_PLAN, this::setFeedPlan);
        routes.put(FEED_MODE, this::setFeedMode);
        routes.put(MEAL_PLAN_CREATE, this::createMealPlan);
        routes.put(SUPPLY_DESICCANT, this::supplyDesiccant);
        routes.put(CYCLE_MODE, this::setCycleMode);
        routes.put(CATQUAN_CLEAN_REMIND, (u, p) -> setCleanRemind(u, p, "waterBoxCleanRemind"));
        routes.put(CATTA_BOX_CLEAN_REMIND, (u, p) -> setCleanRemind(u, p, "boxCleanRemindTime"));
        routes.put(HEATER_ASSOCIATION, this::heaterAssociation);
        routes.put(HEATER_ASSOCIATE, (u, p) -> {
            JsonObject heater = ownDevice(u, p);
            JsonObject fountain = new JsonObject();
            fountain.addProperty("deviceId", num(p, "associatedDeviceId"));
            long fountainId = ownDevice(u, fountain).get("id").getAsLong();
            heater.getAsJsonObject("settingState").addProperty("associatedDeviceId", fountainId);
            return new JsonObject();
        });
        routes.put(WATER_CYCLE, (u, p) -> {
            JsonObject cycle = new JsonObject();
            cycle.addProperty("mode", num(p, "mode"));
            ownDevice(u, p).getAsJsonObject("settingState").add("waterCycle", cycle);
            return cycle.deepCopy();
        });
    }

    /** Each device's supply levels in percent by type, full (100) until setSupplyLevel says otherwise. */
    private final Map<Long, Map<String, Integer>> supplies = new HashMap<>();

    /** What the device reports of one supply, in percent (0 is empty). */
    public synchronized void setSupplyLevel(long deviceId, String type, int level) {
        supplies.computeIfAbsent(deviceId, k -> new HashMap<>()).put(type, level);
    }

    /** The supply's page: state 0 (empty), 2 (low, under 20 %) or 1, its level as stateValue; the desiccant has its own page. */
    private JsonElement supplyPage(User user, JsonObject p) {
        long id = ownDevice(user, p).get("id").getAsLong();
        String type = required(p, "typ");
        String name = switch (type) {
            case "bowl" -> "Food bowl";
            case "bucket" -> "Food bucket";
            case "power" -> "Power";
            case "dispensePlan" -> "Today's plan";
            case "desiccant" -> null;
            case "filter" -> "Filter";
            case "water" -> "Water box";
            default -> throw new ApiError(BAD_PARAM, "no such supply: " + type);
        };
        if (name == null) {
            return desiccantPage(id);
        }
        int level = supplies.getOrDefault(id, Map.of()).getOrDefault(type, 100);
        int state = level == 0 ? 0 : level < 20 ? 2 : 1;
        JsonObject page = new JsonObject();
        page.addProperty("pageTitle", name);
        page.addProperty("title", state == 0 ? "Empty" : state == 2 ? "Low" : "Enough");
        page.addProperty("state", state);
        page.addProperty("stateValue", level);
        page.addProperty("unit", "%");
        page.addProperty("stateDesc", level + "% left");
        page.addProperty("content", name + " at " + level + "%.");
        return page;
    }

    /** A reminder card's reset (its action.api): REMIND_RESET + the reminder's id capitalised. */
    public static final String REMIND_RESET = "/device.RemindApi/Reset";

    /** Starts the reminder's cycle again now; answers the card's new state as a notice {status, title, message}. */
    private JsonElement resetRemind(User user, JsonObject p, String id) {
        long device = ownDevice(user, p).get("id").getAsLong();
        for (JsonObject remind : remindersOf(device, System.currentTimeMillis() / 1000)) {
            if (remind.get("id").getAsString().equals(id)) {
                remind.addProperty("resetTs", System.currentTimeMillis() / 1000);
                JsonObject notice = new JsonObject();
                notice.addProperty("status", 1);
                notice.addProperty("title", remind.get("name").getAsString());
                notice.addProperty("message", remind.get("name").getAsString() + " reset");
                return notice;
            }
        }
        throw new ApiError(NOT_FOUND, "no such reminder");
    }

    /** Lets all of the device's reminders run out, as if their whole cycle had passed since the last reset. */
    public synchronized void expireReminders(long deviceId) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject remind : remindersOf(deviceId, now)) {
            remind.addProperty("resetTs", now - remind.get("cycle").getAsLong());
        }
    }

    public static final String CALIBRATE_VIDEOS = "/mixer.HelpApi/GetCalibrateVideos";

    /** The calibration videos published, {title, url, size, md5}. */
    private final List<JsonObject> calibrateVideos = new ArrayList<>();

    {
        routes.put(CALIBRATE_VIDEOS, (u, p) -> {
            JsonArray videos = new JsonArray();
            calibrateVideos.forEach(video -> videos.add(video.deepCopy()));
            return videos;
        });
    }

    /** Publishes a calibration video served under /files/; GetCalibrateVideos lists it. */
    public synchronized void publishCalibrateVideo(String title, byte[] video) {
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("url", putFile("calibrate-" + calibrateVideos.size() + ".mp4", video));
        json.addProperty("size", video.length);
        json.addProperty("md5", md5(video));
        calibrateVideos.add(json);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final String EXPLAIN = "/catta.InfoApi/GetExplain";

    {
        routes.put(EXPLAIN, this::explain);
    }

    /** What a part of the device is and how to keep it, by type (box, sand, filter). */
    private JsonElement explain(User user, JsonObject p) {
        ownDevice(user, p);
        String type = required(p, "type");
        String[] text = switch (type) {
            case "box" -> new String[]{"Waste box", "The box holds the clumps the drum sifts out.", "Empty it when the box-full warning shows."};
            case "sand" -> new String[]{"Litter", "The litter in the drum clumps around waste.", "Top it up to the fill line."};
            case "filter" -> new String[]{"Filter", "The filter takes odour out of the air.", "Change it every month."};
            default -> throw new ApiError(BAD_PARAM, "no such part: " + type);
        };
        JsonObject json = new JsonObject();
        json.addProperty("title", text[0]);
        json.addProperty("content", text[1]);
        json.addProperty("tips", text[2]);
        return json;
    }

    /** The device's reminder cards: the time left of each in whole days (rounded up), as leftSecond and as progress out of 1000. */
    private JsonElement cardList(User user, JsonObject p) {
        long id = ownDevice(user, p).get("id").getAsLong();
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject remind : remindersOf(id, now)) {
            long cycle = remind.get("cycle").getAsLong();
            long left = Math.max(0, cycle - (now - remind.get("resetTs").getAsLong()));
            JsonObject card = new JsonObject();
            card.addProperty("id", remind.get("id").getAsString());
            card.addProperty("name", remind.get("name").getAsString());
            card.addProperty("title", remind.get("name").getAsString());
            card.addProperty("info", (left + DAY - 1) / DAY + " days left");
            card.addProperty("validSecond", cycle);
            card.addProperty("leftSecond", left);
            card.addProperty("threshold", DAY);
            card.addProperty("progress", left * 1000 / cycle);
            card.addProperty("status", left > 0 ? 1 : 2);
            JsonObject action = new JsonObject();
            action.addProperty("text", "Reset");
            String reminderId = remind.get("id").getAsString();
            action.addProperty("api", REMIND_RESET + Character.toUpperCase(reminderId.charAt(0)) + reminderId.substring(1));
            card.add("action", action);
            cards.add(card);
        }
        return list(cards);
    }

    /** The device's reminders, both started now when first asked for. */
    private List<JsonObject> remindersOf(long deviceId, long now) {
        return reminders.computeIfAbsent(deviceId, k -> List.of(
                remind("sand", "Litter change", 14 * DAY, now), remind("box", "Box clean", 30 * DAY, now)));
    }

    private static JsonObject remind(String id, String name, long cycle, long resetTs) {
        JsonObject remind = new JsonObject();
        remind.addProperty("id", id);
        remind.addProperty("name", name);
        remind.addProperty("cycle", cycle);
        remind.addProperty("resetTs", resetTs);
        return remind;
    }

    /** The sand types a litter box is set for, by type. */
    private static List<JsonObject> sandTypes() {
        List<JsonObject> types = new ArrayList<>();
        String[][] offered = {{"1", "Crushed ore", "Clumps hard"}, {"2", "Tofu mix", "Light and flushable"},
                {"3", "Mixed", "Do not flush"}};
        for (String[] offer : offered) {
            JsonObject type = new JsonObject();
            type.addProperty("type", Integer.parseInt(offer[0]));
            type.addProperty("title", offer[1]);
            type.addProperty("subTitle", offer[2]);
            type.add("desc", new JsonArray());
            types.add(type);
        }
        return types;
    }

    /** Keeps the sand type sent as the device's settingState.sandType {type, name}. */
    private JsonElement setSandType(User user, JsonObject p) {
        JsonObject device = ownDevice(user, p);
        long type = num(p, "type");
        for (JsonObject offer : sandTypes()) {
            if (offer.get("type").getAsLong() == type) {
                JsonObject sand = new JsonObject();
                sand.addProperty("type", type);
                sand.addProperty("name", offer.get("title").getAsString());
                device.getAsJsonObject("settingState").add("sandType", sand);
                return new JsonObject();
            }
        }
        throw new ApiError(BAD_PARAM, "no such sand type");
    }

    /** Keeps the clean mode and interval sent as the device's settingState.cleanMode; answers it. */
    private JsonElement setCleanMode(User user, JsonObject p) {
        JsonObject device = ownDevice(user, p);
        JsonObject mode = new JsonObject();
        mode.addProperty("mode", num(p, "mode"));
        mode.addProperty("autoInterval", num(p, "autoInterval"));
        mode.addProperty("cycle", num(p, "autoInterval"));
        mode.addProperty("status", true);
        device.getAsJsonObject("settingState").add("cleanMode", mode);
        return mode.deepCopy();
    }

    /** Keeps the feeder's dispense mode sent as settingState.dispenseMode (FeedPlanEntity); answers it. */
    private JsonElement setFeedPlan(User user, JsonObject p) {
        JsonObject device = ownDevice(user, p);
        JsonObject state = device.getAsJsonObject("settingState");
        JsonObject plan = state.has("dispenseMode") ? state.getAsJsonObject("dispenseMode") : new JsonObject();
        plan.addProperty("mode", num(p, "mode"));
        plan.addProperty("onceWeight", num(p, "onceWeight"));
        plan.addProperty("minBowlWeight", p.has("minBowlWeight") ? num(p, "minBowlWeight") : 0);
        plan.addProperty("totalWeight", num(p, "totalWeight"));
        plan.add("startDays", p.has("startDays") && p.get("startDays").isJsonArray() ? p.get("startDays").deepCopy() : new JsonArray());
        plan.add("plans", p.has("plans") && p.get("plans").isJsonArray() ? p.get("plans").deepCopy() : new JsonArray());
        state.add("dispenseMode", plan);
        return plan.deepCopy();
    }

    /** Keeps the clean mode sent as settingState.cleanMode (CleanPlan) with the next timed clean; answers it. */
    private JsonElement setCycleMode(User user, JsonObject p) {
        JsonObject device = ownDevice(user, p);
        JsonObject plan = new JsonObject();
        long mode = num(p, "mode");
        plan.addProperty("mode", mode);
        plan.addProperty("status", 1);
        if (mode != 1) {
            plan.addProperty("cycle", num(p, "cycle"));
        }
        if (mode == 3 && p.has("date") && p.get("date").isJsonObject()) {
            JsonObject date = p.getAsJsonObject("date");
            plan.add("date", date.deepCopy());
            java.time.LocalDateTime next = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(num(p, "cycle"))
                    .atTime((int) num(date, "hour"), (int) num(date, "minute"));
            plan.addProperty("nextCleanDate", next.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        }
        device.getAsJsonObject("settingState").add("cleanMode", plan);
        return plan.deepCopy();
    }

    /**
     * Keeps a clean reminder as settingState[key] {status, cycle, nextTime (s)}: switched on, the next
     * reminder is cycle days after remindTime (the phone's local time); switched off, the rest is kept.
     */
    private JsonElement setCleanRemind(User user, JsonObject p, String key) {
        JsonObject state = ownDevice(user, p).getAsJsonObject("settingState");
        JsonObject remind = state.has(key) ? state.getAsJsonObject(key) : new JsonObject();
        boolean on = Boolean.parseBoolean(required(p, "status"));
        remind.addProperty("status", on);
        if (on) {
            long cycle = num(p, "cycle");
            JsonObject at = p.getAsJsonObject("remindTime");
            long next = java.time.LocalDateTime.of((int) num(at, "year"), (int) num(at, "month"), (int) num(at, "day"),
                    (int) num(at, "hour"), (int) num(at, "minute")).plusDays(cycle)
                    .atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
            remind.addProperty("cycle", cycle);
            remind.addProperty("nextTime", next);
        }
        state.add(key, remind);
        return remind.deepCopy();
    }

    /** The heater's linked fountain as associatedDevice, and the user's other fountains (u30, u31) as canAssociateDevices. */
    private JsonElement heaterAssociation(User user, JsonObject p) {
        JsonObject heater = ownDevice(user, p);
        JsonObject state = heater.getAsJsonObject("settingState");
        long linked = state.has("associatedDeviceId") ? state.get("associatedDeviceId").getAsLong() : 0;
        JsonObject json = new JsonObject();
        JsonArray others = new JsonArray();
        for (JsonObject device : ownedDevices(user)) {
            String model = str(device, "model", "");
            if (!model.equals("u30") && !model.equals("u31")) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", device.get("id").getAsLong());
            item.addProperty("name", str(device, "name", ""));
            item.addProperty("modelName", model);
            item.addProperty("onlineStatus", 2);
            if (device.get("id").getAsLong() == linked) {
                json.add("associatedDevice", item);
            } else {
                others.add(item);
            }
        }
        json.add("canAssociateDevices", others);
        return json;
    }

    /** Keeps the mode and weights sent in settingState.dispenseMode, with its plans as they were; answers it. */
    private JsonElement setFeedMode(User user, JsonObject p) {
        JsonObject state = ownDevice(user, p).getAsJsonObject("settingState");
        JsonObject plan = state.has("dispenseMode") ? state.getAsJsonObject("dispenseMode") : new JsonObject();
        plan.addProperty("mode", num(p, "mode"));
        plan.addProperty("onceWeight", num(p, "onceWeight"));
        plan.addProperty("totalWeight", num(p, "totalWeight"));
        state.add("dispenseMode", plan);
        return plan.deepCopy();
    }

    private static final String[] WEEK_DAYS = {"sun", "mon", "tue", "wed", "thur", "fri", "sat"};

    /** Adds a meal {id, hour, minute, name, weight} to the weekday sent (0 Sunday … 6 Saturday), with the day's count and total. */
    private JsonElement createMealPlan(User user, JsonObject p) {
        JsonObject state = ownDevice(user, p).getAsJsonObject("settingState");
        int day = (int) num(p, "weekDay");
        if (day < 0 || day >= WEEK_DAYS.length) {
            throw new ApiError(BAD_PARAM, "no such week day: " + day);
        }
        JsonObject plan = state.has("dispenseMode") ? state.getAsJsonObject("dispenseMode") : new JsonObject();
        JsonObject week = plan.has("mealPlans") ? plan.getAsJsonObject("mealPlans") : new JsonObject();
        JsonObject daily = week.has(WEEK_DAYS[day]) ? week.getAsJsonObject(WEEK_DAYS[day]) : new JsonObject();
        JsonArray meals = daily.has("mealPlans") ? daily.getAsJsonArray("mealPlans") : new JsonArray();
        meals.add(meal(p));
        week.add(WEEK_DAYS[day], dayPlan(daily, meals));
        plan.add("mealPlans", week);
        state.add("dispenseMode", plan);
        return new JsonObject();
    }

    /** A meal as kept, with an id of its own: the {hour, minute, name, weight} sent. */
    private JsonObject meal(JsonObject sent) {
        JsonObject meal = new JsonObject();
        meal.addProperty("id", nextId++);
        meal.addProperty("hour", num(sent, "hour"));
        meal.addProperty("minute", num(sent, "minute"));
        meal.addProperty("name", str(sent, "name", ""));
        meal.addProperty("weight", num(sent, "weight"));
        return meal;
    }

    /** Keeps these meals as the day's plan, with their count and total weight; answers the day. */
    private static JsonObject dayPlan(JsonObject daily, JsonArray meals) {
        long total = 0;
        for (JsonElement each : meals) {
            total += each.getAsJsonObject().get("weight").getAsLong();
        }
        daily.add("mealPlans", meals);
        daily.addProperty("count", meals.size());
        daily.addProperty("totalWeight", total);
        return daily;
    }

    // the u20 guide on firmware 1.1.5+ sets the mode, weights and meals in one (initializeDispenseModePath)
    public static final String FEED_INIT = "/catfeeder.SettingApi/InitializeDispenseMode";

    {
        routes.put(FEED_INIT, this::initFeedMode);
    }

    /** Keeps the mode and weights as setFeedMode does, and the meals sent {name, weight, hour, minute} as every weekday's; answers the dispense mode. */
    private JsonElement initFeedMode(User user, JsonObject p) {
        setFeedMode(user, p);
        JsonObject plan = ownDevice(user, p).getAsJsonObject("settingState").getAsJsonObject("dispenseMode");
        JsonArray sent = p.has("mealPlans") && p.get("mealPlans").isJsonArray() ? p.getAsJsonArray("mealPlans") : new JsonArray();
        JsonObject week = new JsonObject();
        for (String day : WEEK_DAYS) {
            JsonArray meals = new JsonArray();
            for (JsonElement each : sent) {
                meals.add(meal(each.getAsJsonObject()));
            }
            week.add(day, dayPlan(new JsonObject(), meals));
        }
        plan.add("mealPlans", week);
        return plan.deepCopy();
    }

    /** When each feeder's desiccant was last changed (s); a feeder not in it never had it changed. */
    private final Map<Long, Long> desiccantChanged = new HashMap<>();

    /** The desiccant page (DesiccantPage): state 0 when it is due (never changed or over 30 days old), else 1. */
    private JsonElement desiccantPage(long id) {
        Long changed = desiccantChanged.get(id);
        long now = System.currentTimeMillis() / 1000;
        boolean due = changed == null || now - changed >= 30 * DAY;
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ISO_LOCAL_DATE.withZone(java.time.ZoneOffset.UTC);
        JsonObject page = new JsonObject();
        page.addProperty("state", due ? 0 : 1);
        page.addProperty("pageTitle", "Desiccant");
        page.addProperty("title", "Desiccant");
        page.addProperty("stateDesc", due ? "Change the desiccant" : "Desiccant is fine");
        page.addProperty("content", "The desiccant keeps the food dry. Change it every 30 days.");
        JsonArray lists = new JsonArray();
        JsonObject last = new JsonObject();
        last.addProperty("title", "Last change");
        last.addProperty("content", changed == null ? "-" : day.format(java.time.Instant.ofEpochSecond(changed)));
        lists.add(last);
        JsonObject next = new JsonObject();
        next.addProperty("title", "Next change");
        next.addProperty("content", changed == null ? "-" : day.format(java.time.Instant.ofEpochSecond(changed + 30 * DAY)));
        lists.add(next);
        page.add("lists", lists);
        return page;
    }

    /** Counts the feeder's desiccant as changed now. */
    private JsonElement supplyDesiccant(User user, JsonObject p) {
        long id = ownDevice(user, p).get("id").getAsLong();
        desiccantChanged.put(id, System.currentTimeMillis() / 1000);
        JsonObject json = new JsonObject();
        json.addProperty("value", "");
        return json;
    }

    // ---- device settings: the fountains' locks and quiet hours, each model's lamp and buzzer hours ----

    public static final String SPRING_LOCK = "/catspring.SettingApi/Lock";
    public static final String QUAN_LOCK = "/catquan.SettingApi/Lock";
    public static final String SPRING_DO_NOT_DISTURB = "/catspring.SettingApi/DoNotDisturb";
    // each model's pilot lamp ({mode}) and buzzer ({status}) hours, and the feeder's no-dispense hours ({enabled}):
    // {startHour, startMinute, endHour, endMinute} kept as settingState.pilotLamp / buzzer / stopDispense
    private static final Map<String, String[]> SCHEDULES = Map.of(
            "/catta.SettingApi/PilotLampV2", new String[]{"pilotLamp", "mode"},
            "/catta.SettingApi/BuzzerV2", new String[]{"buzzer", "status"},
            "/catfeeder.SettingApi/PilotLamp", new String[]{"pilotLamp", "mode"},
            "/catfeeder.SettingApi/Buzzer", new String[]{"buzzer", "status"},
            "/catfeeder.SettingApi/StopDispense", new String[]{"stopDispense", "enabled"},
            "/catspring.SettingApi/PilotLampV2", new String[]{"pilotLamp", "mode"},
            "/catspring.SettingApi/BuzzerV2", new String[]{"buzzer", "status"},
            "/catquan.SettingApi/PilotLamp", new String[]{"pilotLamp", "mode"},
            "/catquan.SettingApi/Buzzer", new String[]{"buzzer", "status"},
            "/accessory.HeaterSettingApi/PilotLamp", new String[]{"pilotLamp", "mode"});

    {
        // the fountains' child locks and quiet hours are kept as the litter box's are
        routes.put(SPRING_LOCK, (u, p) -> routes.get(CATTA_LOCK).apply(u, p));
        routes.put(QUAN_LOCK, (u, p) -> routes.get(CATTA_LOCK).apply(u, p));
        routes.put(SPRING_DO_NOT_DISTURB, (u, p) -> routes.get(CATTA_DO_NOT_DISTURB).apply(u, p));
        for (Map.Entry<String, String[]> schedule : SCHEDULES.entrySet()) {
            routes.put(schedule.getKey(), (u, p) -> setSchedule(u, p, schedule.getValue()[0], schedule.getValue()[1]));
        }
    }

    /** Keeps the hours and the switch (flag) sent under settingState.key; answers them. */
    private JsonElement setSchedule(User user, JsonObject p, String key, String flag) {
        JsonObject schedule = new JsonObject();
        for (String field : new String[]{flag, "startHour", "startMinute", "endHour", "endMinute"}) {
            schedule.addProperty(field, num(p, field));
        }
        ownDevice(user, p).getAsJsonObject("settingState").add(key, schedule);
        return schedule.deepCopy();
    }

    // ---- device guides: the help page's images, the heater's target temperature ----

    // the help page's images of a model (firmwareVersionPath): {images: [{title, url}]}, as publishGuideImage put them
    public static final String GUIDE_IMAGES = "/device.DeviceApi/GetFirmwareVersion";
    // u99 target temperature (targetTemperaturePath), kept as settingState.targetTemperature
    public static final String HEATER_TEMPERATURE = "/accessory.HeaterSettingApi/TargetTemperature";
    /** Each model's help images {title, url}, in the order published. */
    private final Map<String, List<JsonObject>> guideImages = new HashMap<>();

    {
        routes.put(GUIDE_IMAGES, (u, p) -> {
            JsonArray images = new JsonArray();
            guideImages.getOrDefault(str(p, "deviceModel", ""), List.of()).forEach(image -> images.add(image.deepCopy()));
            JsonObject json = new JsonObject();
            json.add("images", images);
            return json;
        });
        routes.put(HEATER_TEMPERATURE, (u, p) -> {
            ownDevice(u, p).getAsJsonObject("settingState").addProperty("targetTemperature", num(p, "targetTemperature"));
            return new JsonObject();
        });
    }

    /** Publishes a help image of the model's setup guide, served under /files/. */
    public synchronized void publishGuideImage(String model, String title, byte[] image) {
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("url", putFile("guide-" + model + "-" + guideImages.size() + ".png", image));
        guideImages.computeIfAbsent(model, k -> new ArrayList<>()).add(json);
    }

    // ---- device restart (restorePath): passed on to the device as a command ----

    public static final String RESTORE = "/device.CommandApi/Restore";

    {
        routes.put(RESTORE, (u, p) -> command(u, p, RESTORE));
    }

    /** What the device reports: it can be restarted from the app (settingState.rebootShow). */
    public synchronized void reportRestartable(long deviceId) {
        devices.get(deviceId).getAsJsonObject("settingState").addProperty("rebootShow", true);
    }

    // ---- device records: the chart pages' daily counts and each day's timeline ----

    // u10/u11 excreted and clean counts, u30 visits and drinks: {deviceId, groupId, beforeDays}, answered as
    // {title, unitText, list: [{ts (day start, s), count}]} for each of the last beforeDays days, oldest first
    private static final Map<String, String> COUNTS = Map.of(
            "/catta.HistoryApi/GetExcretedCount", "excreted",
            "/catta.HistoryApi/GetCleanCount", "clean",
            "/catspring.HistoryApi/GetVisitDetail", "visit",
            "/catspring.HistoryApi/GetDrinkDetail", "drink");
    // the records of one event ("type") on one day ("date", yyyy-MM-dd), newest first, 20 a page before lastId
    public static final String CATTA_TIMELINE = "/catta.HistoryApi/GetTimelineByEvent";
    public static final String SPRING_TIMELINE = "/catspring.HistoryApi/GetTimelineByEvent";
    /** Each device's records {id, logId, type, ts (s), text}, in the order added: what it reports and the commands it was sent. */
    private final Map<Long, List<JsonObject>> records = new HashMap<>();

    {
        for (Map.Entry<String, String> count : COUNTS.entrySet()) {
            routes.put(count.getKey(), (u, p) -> recordCounts(u, p, count.getValue()));
        }
        routes.put(CATTA_TIMELINE, this::eventTimeline);
        routes.put(SPRING_TIMELINE, this::eventTimeline);
    }

    /** What the device reports: a record of this event (excreted, clean, visit, drink) at ts (s); answers its id. */
    public synchronized long addRecord(long deviceId, String type, long ts, String text) {
        return record(deviceId, type, ts, text).get("id").getAsLong();
    }

    private JsonObject record(long deviceId, String type, long ts, String text) {
        JsonObject record = new JsonObject();
        long id = nextId++;
        record.addProperty("id", id);
        record.addProperty("logId", id);
        record.addProperty("type", type);
        record.addProperty("ts", ts);
        record.addProperty("text", text);
        records.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(record);
        return record;
    }

    private JsonElement recordCounts(User user, JsonObject p, String type) {
        long id = ownDevice(user, p).get("id").getAsLong();
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate today = java.time.LocalDate.now(zone);
        JsonArray days = new JsonArray();
        for (long back = Math.max(1, num(p, "beforeDays")) - 1; back >= 0; back--) {
            java.time.LocalDate day = today.minusDays(back);
            long start = day.atStartOfDay(zone).toEpochSecond();
            long end = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
            int count = 0;
            for (JsonObject record : records.getOrDefault(id, List.of())) {
                long ts = record.get("ts").getAsLong();
                if (type.equals(record.get("type").getAsString()) && ts >= start && ts < end) {
                    count++;
                }
            }
            JsonObject tally = new JsonObject();
            tally.addProperty("ts", start);
            tally.addProperty("count", count);
            days.add(tally);
        }
        JsonObject chart = new JsonObject();
        chart.addProperty("title", type);
        chart.addProperty("unitText", "times");
        chart.add("list", days);
        return chart;
    }

    private JsonElement eventTimeline(User user, JsonObject p) {
        long id = ownDevice(user, p).get("id").getAsLong();
        String type = required(p, "type");
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate day = java.time.LocalDate.parse(required(p, "date"));
        long start = day.atStartOfDay(zone).toEpochSecond();
        long end = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
        long lastId = p.has("lastId") ? num(p, "lastId") : 0;
        List<JsonObject> page = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(records.getOrDefault(id, List.of()));
        all.sort((a, b) -> Long.compare(b.get("ts").getAsLong(), a.get("ts").getAsLong()));
        for (JsonObject record : all) {
            long ts = record.get("ts").getAsLong();
            if (type.equals(record.get("type").getAsString()) && ts >= start && ts < end
                    && (lastId <= 0 || record.get("id").getAsLong() < lastId) && page.size() < 20) {
                page.add(record);
            }
        }
        return list(page);
    }

    // ---- cats ----

    private List<JsonObject> ownedCats(User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cat : cats.values()) {
            if (owned(groupOwner, cat.get("groupId").getAsLong(), user)) {
                list.add(cat);
            }
        }
        return list;
    }

    private JsonObject ownCat(User user, JsonObject p) {
        JsonObject cat = cats.get(num(p, "catId"));
        if (cat == null || !owned(groupOwner, cat.get("groupId").getAsLong(), user)) {
            throw new ApiError(NOT_FOUND, "no such cat");
        }
        return cat;
    }

    private static final String[] CAT_FIELDS = {"nickname", "avatar", "sex", "breed", "birthday", "state", "weight",
            "realWeight"};

    private JsonElement addCat(User user, JsonObject p) {
        required(p, "nickname");
        long groupId = p.has("groupId") && num(p, "groupId") > 0 ? num(p, "groupId")
                : ownedGroups(user).get(0).get("id").getAsLong();
        ownGroup(user, groupId);
        JsonObject cat = new JsonObject();
        long id = nextId++;
        cat.addProperty("catId", id);
        cat.addProperty("groupId", groupId);
        cat.addProperty("isOwner", true);
        for (String key : CAT_FIELDS) {
            cat.add(key, p.has(key) ? catField(key, p.get(key)) : null);
        }
        if (grams(cat.get("realWeight")) <= 0) {
            weightIsRealWeight(cat);
        }
        cats.put(id, cat);
        weighed(cat);
        return cat.deepCopy();
    }

    private JsonElement updateCat(User user, JsonObject p) {
        JsonObject cat = ownCat(user, p);
        for (String key : CAT_FIELDS) {
            if (updates(p, key) && p.has(key)) {
                cat.add(key, catField(key, p.get(key)));
                if ("realWeight".equals(key)) {
                    weighed(cat);
                }
            }
        }
        if (updates(p, "weight") && !updates(p, "realWeight") && weightIsRealWeight(cat)) {
            weighed(cat);
        }
        return cat.deepCopy();
    }

    /** A cat's weight sent as "weight" (the add wizard's) is the weight the server holds as its realWeight. */
    private static boolean weightIsRealWeight(JsonObject cat) {
        if (grams(cat.get("weight")) <= 0) {
            return false;
        }
        cat.add("realWeight", cat.get("weight").deepCopy());
        return true;
    }

    private static long grams(JsonElement weight) {
        return weight == null || weight.isJsonNull() ? 0 : weight.getAsLong();
    }

    /** A field as the cat profile holds it: a breed sent by its id is kept as that breed {"bid","name"}. */
    private static JsonElement catField(String key, JsonElement value) {
        if ("breed".equals(key) && value.isJsonPrimitive()) {
            for (JsonElement category : catBreeds().getAsJsonObject().getAsJsonArray("list")) {
                for (JsonElement breed : category.getAsJsonObject().getAsJsonArray("list")) {
                    if (breed.getAsJsonObject().get("bid").getAsInt() == value.getAsInt()) {
                        return breed.deepCopy();
                    }
                }
            }
            JsonObject unknown = new JsonObject();
            unknown.add("bid", value);
            return unknown;
        }
        return value.deepCopy();
    }

    private void weighed(JsonObject cat) {
        JsonElement weight = cat.get("realWeight");
        if (weight != null && !weight.isJsonNull() && weight.getAsLong() > 0) {
            weighings.computeIfAbsent(cat.get("catId").getAsLong(), id -> new ArrayList<>())
                    .add(new long[]{System.currentTimeMillis() / 1000, weight.getAsLong()});
        }
    }

    /**
     * One entry a day with weighings in the last beforeDays days, oldest first: {ts (day start), avgValue}; asked with
     * queryComparison, also halfMonthComparison and oneMonthComparison, the day's change since 15 and 30 days before.
     */
    private JsonElement catWeights(User user, JsonObject p) {
        long catId = ownCat(user, p).get("catId").getAsLong();
        long days = p.has("beforeDays") ? num(p, "beforeDays") : 30;
        long dayMillis = 86_400_000L;
        long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        long today = Math.floorDiv(System.currentTimeMillis() + offset, dayMillis);
        java.util.TreeMap<Long, long[]> byDay = new java.util.TreeMap<>();
        for (long[] w : weighings.getOrDefault(catId, List.of())) {
            long[] sum = byDay.computeIfAbsent(Math.floorDiv(w[0] * 1000 + offset, dayMillis), d -> new long[2]);
            sum[0] += w[1];
            sum[1]++;
        }
        boolean comparison = p.has("queryComparison") && p.get("queryComparison").getAsBoolean();
        List<JsonObject> entries = new ArrayList<>();
        for (Map.Entry<Long, long[]> day : byDay.tailMap(today - days, false).entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("ts", (day.getKey() * dayMillis - offset) / 1000);
            long average = day.getValue()[0] / day.getValue()[1];
            entry.addProperty("avgValue", average);
            if (comparison) {
                entry.add("halfMonthComparison", weightChange(byDay, day.getKey(), average, 15, "kg since half a month before"));
                entry.add("oneMonthComparison", weightChange(byDay, day.getKey(), average, 30, "kg since a month before"));
            }
            entries.add(entry);
        }
        return list(entries);
    }

    /** {value, text}: the day's average weight less that of the last day weighed this many days or more before it, 0 when none was. */
    private static JsonObject weightChange(java.util.TreeMap<Long, long[]> byDay, long day, long average, long before, String text) {
        Map.Entry<Long, long[]> earlier = byDay.floorEntry(day - before);
        JsonObject change = new JsonObject();
        change.addProperty("value", earlier == null ? 0 : average - earlier.getValue()[0] / earlier.getValue()[1]);
        change.addProperty("text", text);
        return change;
    }

    /** A weighing of the cat at ts (s), as a weigh-in then would have kept it. */
    public synchronized void addWeighing(long catId, long ts, long grams) {
        weighings.computeIfAbsent(catId, id -> new ArrayList<>()).add(new long[]{ts, grams});
    }

    /** When each visit related to a cat (RelationCat) happened, its device record's time in seconds, by log id. */
    private final Map<Long, Long> visitTimes = new HashMap<>();

    /** The device record a visit's log id names; null when no device reported it. */
    private JsonObject visitRecord(long logId) {
        for (List<JsonObject> deviceRecords : records.values()) {
            for (JsonObject record : deviceRecords) {
                if (record.get("logId").getAsLong() == logId) {
                    return record;
                }
            }
        }
        return null;
    }

    /** The text of the device record a visit's log id names; empty when no device reported it. */
    private String visitText(long logId) {
        JsonObject record = visitRecord(logId);
        return record == null ? "" : record.get("text").getAsString();
    }

    /**
     * A cat's excretion records, its related visits: with dateTs that day's visits {ts, text (the device's record)};
     * else one entry a day of the last beforeDays days, oldest first, {ts (day start), count}.
     */
    private JsonElement catExcreted(User user, JsonObject p) {
        long catId = ownCat(user, p).get("catId").getAsLong();
        long dayMillis = 86_400_000L;
        long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // the log ids of the cat's visits, oldest first
        List<Long> visits = new ArrayList<>();
        for (Map.Entry<Long, Long> visit : visitCats.entrySet()) {
            if (visit.getValue() == catId && visitTimes.containsKey(visit.getKey())) {
                visits.add(visit.getKey());
            }
        }
        visits.sort(java.util.Comparator.comparingLong(visitTimes::get));
        List<JsonObject> entries = new ArrayList<>();
        if (p.has("dateTs")) {
            long day = Math.floorDiv(num(p, "dateTs") * 1000 + offset, dayMillis);
            for (long logId : visits) {
                long ts = visitTimes.get(logId);
                if (Math.floorDiv(ts * 1000 + offset, dayMillis) == day) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("ts", ts);
                    entry.addProperty("text", visitText(logId));
                    entries.add(entry);
                }
            }
            return list(entries);
        }
        long days = p.has("beforeDays") ? num(p, "beforeDays") : 30;
        long today = Math.floorDiv(System.currentTimeMillis() + offset, dayMillis);
        for (long day = today - days + 1; day <= today; day++) {
            int count = 0;
            for (long logId : visits) {
                if (Math.floorDiv(visitTimes.get(logId) * 1000 + offset, dayMillis) == day) {
                    count++;
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("ts", (day * dayMillis - offset) / 1000);
            entry.addProperty("count", count);
            entries.add(entry);
        }
        return list(entries);
    }

    /**
     * A page of the user's cats as the Cat tab reads them: {catId, nickname, avatar, sex, birthday, breed, weight,
     * genitalState (the cat's state), weightState {value: its weight}, excretedState {todayTimes: today's visits}}.
     */
    private JsonElement catList(User user, JsonObject p) {
        long lastId = p.has("lastId") ? num(p, "lastId") : 0;
        List<JsonObject> owned = ownedCats(user);
        List<JsonObject> page = new ArrayList<>();
        for (int i = owned.size() - 1; i >= 0; i--) {
            JsonObject cat = owned.get(i);
            long id = cat.get("catId").getAsLong();
            if ((lastId <= 0 || id < lastId) && page.size() < PAGE) {
                JsonObject entry = new JsonObject();
                // a field the cat has no value for is left out, as the tab's profile keeps its own default
                for (String key : new String[]{"catId", "nickname", "avatar", "sex", "birthday", "breed", "weight", "state"}) {
                    if (cat.get(key) != null && !cat.get(key).isJsonNull()) {
                        entry.add("state".equals(key) ? "genitalState" : key, cat.get(key));
                    }
                }
                JsonObject weight = new JsonObject();
                weight.addProperty("value", grams(cat.get("realWeight")));
                entry.add("weightState", weight);
                JsonObject today = new JsonObject();
                today.addProperty("catId", id);
                today.addProperty("beforeDays", 1);
                JsonObject excreted = new JsonObject();
                excreted.add("todayTimes", catExcreted(user, today).getAsJsonObject().getAsJsonArray("list")
                        .get(0).getAsJsonObject().get("count"));
                entry.add("excretedState", excreted);
                page.add(entry);
            }
        }
        return list(page);
    }

    private JsonElement deleteCat(User user, JsonObject p) {
        cats.remove(ownCat(user, p).get("catId").getAsLong());
        return new JsonObject();
    }

    private JsonElement catManager(User user, JsonObject p) {
        long groupId = p.has("groupId") ? num(p, "groupId") : ownedGroups(user).get(0).get("id").getAsLong();
        ownGroup(user, groupId);
        JsonObject json = new JsonObject();
        json.addProperty("groupId", groupId);
        json.addProperty("matching", catMatching.contains(groupId));
        json.addProperty("permission", true);
        json.addProperty("matchRule", CAT_MATCH_RULE);
        return json;
    }

    static final String CAT_MATCH_RULE = "A visit is given to the cat whose last weight is nearest to the weight the litter box measured.";

    private JsonElement catMatching(User user, JsonObject p) {
        long groupId = ownedGroups(user).get(0).get("id").getAsLong();
        if (p.has("matching") && p.get("matching").getAsBoolean()) {
            catMatching.add(groupId);
        } else if (p.has("matching")) {
            catMatching.remove(groupId);
        }
        JsonObject json = new JsonObject();
        json.addProperty("matching", catMatching.contains(groupId));
        return json;
    }

    /** The breed list GetList answers: the catalogue below until publishBreeds replaces it. */
    private JsonElement breedList = catBreeds();

    /** Replaces the breed list the server answers by these categories (none: it offers no breeds); null restores the catalogue. */
    public synchronized void publishBreeds(JsonArray categories) {
        if (categories == null) {
            breedList = catBreeds();
            return;
        }
        JsonObject json = new JsonObject();
        json.add("list", categories.deepCopy());
        breedList = json;
    }

    /** Breeds by category, {"list":[{"cid","category","alias","list":[{"bid","name"}]}]}. */
    private static JsonElement catBreeds() {
        String[][] categories = {{"B", "British Shorthair", "Burmese"}, {"M", "Maine Coon"}, {"S", "Siamese", "Sphynx"}};
        JsonArray list = new JsonArray();
        int bid = 1;
        for (int i = 0; i < categories.length; i++) {
            JsonObject category = new JsonObject();
            category.addProperty("cid", i + 1);
            category.addProperty("category", categories[i][0]);
            category.addProperty("alias", "");
            JsonArray breeds = new JsonArray();
            for (int j = 1; j < categories[i].length; j++) {
                JsonObject breed = new JsonObject();
                breed.addProperty("bid", bid++);
                breed.addProperty("name", categories[i][j]);
                breeds.add(breed);
            }
            category.add("list", breeds);
            list.add(category);
        }
        JsonObject json = new JsonObject();
        json.add("list", list);
        return json;
    }

    private JsonElement catMatchList(User user) {
        JsonArray array = new JsonArray();
        for (JsonObject group : ownedGroups(user)) {
            JsonObject detail = new JsonObject();
            detail.add("group", group.deepCopy());
            JsonArray catList = new JsonArray();
            for (JsonObject cat : ownedCats(user)) {
                if (cat.get("groupId").equals(group.get("id"))) {
                    JsonObject member = new JsonObject();
                    member.addProperty("isAdmin", true);
                    member.add("catId", cat.get("catId"));
                    member.add("nickname", cat.get("nickname"));
                    member.addProperty("note", "");
                    member.add("avatar", cat.get("avatar"));
                    member.add("realWeight", cat.get("realWeight"));
                    catList.add(member);
                }
            }
            detail.add("catList", catList);
            array.add(detail);
        }
        JsonObject json = new JsonObject();
        json.add("list", array);
        json.addProperty("catMatchState", false);
        return json;
    }

    // ---- messages ----

    private void message(User user, String title, String content, String kind) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", nextId++);
        msg.addProperty("title", title);
        msg.addProperty("content", content);
        msg.add("images", new JsonArray());
        JsonObject type = new JsonObject();
        type.addProperty("name", kind);
        type.addProperty("type", 1);
        msg.add("msgType", type);
        msg.addProperty("routeName", "");
        msg.addProperty("routeUri", "");
        msg.addProperty("ts", System.currentTimeMillis() / 1000);
        user.messages.add(0, msg);
    }

    /** The messages newer than the client's last device (type below 10000) and platform message ids, newest first. */
    private JsonElement messages(User user, JsonObject p) {
        long lastId = p.has("lastId") ? num(p, "lastId") : 0;
        long platLastId = p.has("platLastId") ? num(p, "platLastId") : 0;
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject msg : user.messages) {
            int type = msg.getAsJsonObject("msgType").get("type").getAsInt();
            if (msg.get("id").getAsLong() > (type >= 10000 ? platLastId : lastId)) {
                page.add(msg);
            }
        }
        return list(page);
    }

    // ---- help ----

    /** The help page (HelpApi/GetAll): FAQ sections, links to the feedback form, a summary. */
    private final JsonObject help = helpPage();

    /** The feedback form's route, with its parameters as the app's links carry them: JSON in "params" (the form's module and two tab titles). */
    private static final String FEEDBACK_ROUTE = feedbackRoute();

    private static String feedbackRoute() {
        JsonObject params = new JsonObject();
        params.addProperty("module", "product");
        JsonArray tabs = new JsonArray();
        tabs.add("Product feedback");
        tabs.add("My feedback");
        params.add("tab", tabs);
        return "melvilia://router/settings/feedback?params="
                + java.net.URLEncoder.encode(params.toString(), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static JsonObject helpPage() {
        JsonObject faq = new JsonObject();
        faq.addProperty("title", "The litter box doesn't clean");
        faq.addProperty("content", "Check that the drawer is closed and the box is level.");
        JsonArray faqs = new JsonArray();
        faqs.add(faq);
        JsonObject section = new JsonObject();
        section.addProperty("title", "Litter box");
        section.add("list", faqs);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject link = new JsonObject();
        link.addProperty("title", "Product feedback");
        link.addProperty("routerUri", FEEDBACK_ROUTE);
        JsonArray links = new JsonArray();
        links.add(link);
        JsonObject json = new JsonObject();
        json.add("fAQList", sections);
        json.add("feedbackList", links);
        json.addProperty("summary", "Service hours: 9:00-18:00");
        return json;
    }

    // ---- feedback ----

    private static final String[] FEEDBACK_TYPE_NAMES = {"Device problem", "App problem", "Suggestion", "Other"};

    private static JsonElement feedbackTypes() {
        JsonArray array = new JsonArray();
        for (int i = 0; i < FEEDBACK_TYPE_NAMES.length; i++) {
            JsonObject type = new JsonObject();
            type.addProperty("tid", i + 1);
            type.addProperty("name", FEEDBACK_TYPE_NAMES[i]);
            array.add(type);
        }
        JsonObject json = new JsonObject();
        json.addProperty("title", "Type");
        json.add("list", array);
        return json;
    }

    private Suggestion ownSuggestion(User user, long id) {
        for (Suggestion s : user.suggestions) {
            if (s.id == id) {
                return s;
            }
        }
        throw new ApiError(NOT_FOUND, "no such feedback");
    }

    /** Without id: a new feedback thread; with id: a reply in that thread. */
    private JsonElement sendFeedback(User user, JsonObject p) {
        String content = str(p, "content", "");
        JsonArray images = new JsonArray();
        if (p.has("images")) {
            JsonElement value = p.get("images");
            if (value.isJsonPrimitive()) {
                value = JsonParser.parseString(value.getAsString());
            }
            if (value.isJsonArray()) {
                images = value.getAsJsonArray();
            }
        }
        // a post carries text, pictures or both
        if (content.isEmpty() && images.isEmpty()) {
            throw new ApiError(BAD_PARAM, "missing content");
        }
        long now = System.currentTimeMillis() / 1000;
        Suggestion s;
        if (p.has("id") && num(p, "id") > 0) {
            s = ownSuggestion(user, num(p, "id"));
        } else {
            s = new Suggestion();
            s.id = (int) nextId++;
            s.tid = (int) num(p, "tid");
            s.module = str(p, "module", "");
            s.content = content;
            s.images = images;
            s.createdTs = now;
            user.suggestions.add(0, s);
            message(user, "Feedback received", "Your feedback #" + s.id + " was received.", "feedback");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", nextId++);
        post.addProperty("content", content);
        post.add("images", images);
        post.addProperty("isOwner", true);
        post.addProperty("ts", now);
        JsonObject author = new JsonObject();
        author.add("avatar", user.avatar);
        author.addProperty("nickname", user.nickname);
        post.add("userInfo", author);
        s.posts.add(post);
        JsonObject result = new JsonObject();
        result.addProperty("id", s.id);
        return result;
    }

    private JsonElement suggestList(User user, JsonObject p) {
        long lastId = p.has("lastId") ? num(p, "lastId") : 0;
        List<JsonObject> page = new ArrayList<>();
        for (Suggestion s : user.suggestions) {
            if ((lastId <= 0 || s.id < lastId) && page.size() < PAGE) {
                JsonObject item = new JsonObject();
                item.addProperty("id", s.id);
                item.addProperty("title", s.content.length() > 40 ? s.content.substring(0, 40) : s.content);
                item.addProperty("status", s.status);
                item.addProperty("createdTs", s.createdTs);
                page.add(item);
            }
        }
        return list(page);
    }

    private JsonElement suggestDetail(User user, JsonObject p) {
        Suggestion s = ownSuggestion(user, num(p, "id"));
        JsonObject json = new JsonObject();
        json.addProperty("content", s.content);
        json.add("images", s.images);
        json.addProperty("status", s.status);
        json.addProperty("ts", String.valueOf(s.createdTs));
        json.addProperty("type", s.tid >= 1 && s.tid <= FEEDBACK_TYPE_NAMES.length ? FEEDBACK_TYPE_NAMES[s.tid - 1] : "");
        return json;
    }

    /** The posts after the first one (the feedback itself), oldest first, after lastId. */
    private JsonElement suggestReplies(User user, JsonObject p) {
        Suggestion s = ownSuggestion(user, num(p, "id"));
        long lastId = p.has("lastId") ? num(p, "lastId") : 0;
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject post : s.posts.subList(1, s.posts.size())) {
            if (post.get("id").getAsLong() > lastId && page.size() < PAGE) {
                page.add(post);
            }
        }
        return list(page);
    }

    // ---- upgrades ----

    private JsonObject release(String versionName, String updateContent, String downloadUrl) {
        JsonObject release = new JsonObject();
        release.addProperty("id", nextId++);
        release.addProperty("versionName", versionName);
        release.addProperty("versionCode", 0);
        release.addProperty("updateContent", updateContent);
        release.addProperty("publishTime", System.currentTimeMillis() / 1000);
        release.addProperty("size", 0);
        release.addProperty("md5", "");
        release.addProperty("downloadUrl", downloadUrl);
        release.addProperty("strategy", 0);
        release.addProperty("oldVersionName", "");
        return release;
    }

    private JsonElement checkApp(JsonObject p) {
        long versionCode = p.has("versionCode") ? num(p, "versionCode") : 0;
        JsonObject latest = null;
        for (JsonObject release : appReleases) {
            if (latest == null || release.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
                latest = release;
            }
        }
        JsonObject json = new JsonObject();
        boolean hasNew = latest != null && latest.get("versionCode").getAsLong() > versionCode;
        json.addProperty("hasNew", hasNew ? 1 : 0);
        json.add("versionInfo", hasNew ? latest.deepCopy() : null);
        json.add("deviceInfo", hasNew ? appBrief() : null);
        return json;
    }

    // the React Native bundle for the app's React Native version (ModuleBundleRepository): a zip
    // served under /files/ with its md5; {} while none is published for that version
    public static final String RN_BUNDLE = "/ota.RnVersionApi/GetModuleBundleLite";
    private final Map<String, JsonObject> rnBundles = new HashMap<>();

    {
        routes.put(RN_BUNDLE, (u, p) -> rnBundles.getOrDefault(str(p, "sdkVersionName", ""), new JsonObject()).deepCopy());
    }

    /** Serves the zipped bundle under /files/ as the bundle for this React Native version; answers its URL. */
    public synchronized String publishRnBundle(String sdkVersionName, int versionCode, String versionName, byte[] zip) {
        String url = putFile("rn-" + sdkVersionName + "-" + versionName + ".zip", zip);
        JsonObject bundle = new JsonObject();
        bundle.addProperty("versionCode", versionCode);
        bundle.addProperty("versionName", versionName);
        bundle.addProperty("md5", md5(zip));
        bundle.addProperty("downloadUrl", url);
        rnBundles.put(sdkVersionName, bundle);
        return url;
    }

    /** The newest published firmware of the device's model when it is newer than the device's version. */
    private JsonObject newerFirmware(JsonObject device) {
        JsonObject latest = null;
        for (JsonObject release : firmware.getOrDefault(str(device, "model", ""), List.of())) {
            if (latest == null || compareVersions(str(release, "versionName", ""), str(latest, "versionName", "")) > 0) {
                latest = release;
            }
        }
        if (latest == null || compareVersions(str(latest, "versionName", ""), str(device, "version", "")) <= 0) {
            return null;
        }
        return latest;
    }

    /** "update" is the device's upgrade state with the newer firmware, as a GetFirmwareUpdateList item. */
    private JsonElement checkFirmware(User user, JsonObject p) {
        JsonObject device = ownDevice(user, p);
        JsonObject fw = newerFirmware(device);
        JsonObject json = new JsonObject();
        json.addProperty("hasNew", fw != null);
        json.add("update", fw == null ? null : upgradeItem(device, fw));
        return json;
    }

    private JsonElement firmwareList(User user) {
        JsonArray array = new JsonArray();
        for (JsonObject device : ownedDevices(user)) {
            Upgrade upgrade = upgrades.get(device.get("id").getAsLong());
            JsonObject fw = newerFirmware(device);
            if (fw == null && (upgrade == null || upgrade.status != 1)) {
                continue;
            }
            array.add(upgradeItem(device, fw));
        }
        JsonObject json = new JsonObject();
        json.add("list", array);
        return json;
    }

    private JsonObject upgradeItem(JsonObject device, JsonObject fw) {
        Upgrade upgrade = upgrades.get(device.get("id").getAsLong());
        JsonObject item = new JsonObject();
        item.add("otaVersionInfo", fw == null ? null : fw.deepCopy());
        item.add("deviceInfo", device.deepCopy());
        item.addProperty("status", upgrade == null ? 0 : upgrade.status);
        item.addProperty("progress", upgrade == null ? 0 : upgrade.progress);
        JsonObject current = new JsonObject();
        current.add("versionName", device.get("version"));
        item.add("versionInfo", current);
        return item;
    }

    private JsonElement startUpgrade(User user, JsonObject p) {
        JsonObject device = ownDevice(user, p);
        JsonObject fw = newerFirmware(device);
        if (fw == null || fw.get("id").getAsLong() != num(p, "otaVersionId")) {
            throw new ApiError(NOT_FOUND, "no such firmware update for this device");
        }
        Upgrade upgrade = new Upgrade();
        upgrade.otaVersionId = fw.get("id").getAsInt();
        upgrade.status = 1;
        upgrades.put(device.get("id").getAsLong(), upgrade);
        return progress(upgrade);
    }

    /** Each poll moves a running upgrade on by a quarter; at 100 the device has the new version. */
    private JsonElement upgradeStatus(User user, JsonObject p) {
        JsonObject device = ownDevice(user, p);
        long deviceId = device.get("id").getAsLong();
        Upgrade upgrade = upgrades.get(deviceId);
        if (upgrade == null || upgrade.otaVersionId != num(p, "otaVersionId")) {
            throw new ApiError(NOT_FOUND, "no upgrade running for this device");
        }
        if (upgrade.status == 1) {
            upgrade.progress = Math.min(100, upgrade.progress + 25);
            if (upgrade.progress == 100) {
                JsonObject fw = newerFirmware(device);
                upgrade.status = 2;
                JsonObject record = fw.deepCopy();
                record.addProperty("oldVersionName", str(device, "version", ""));
                record.addProperty("publishTime", System.currentTimeMillis() / 1000);
                upgradeRecords.computeIfAbsent(deviceId, d -> new ArrayList<>()).add(0, record);
                device.add("version", fw.get("versionName"));
                JsonObject upgraded = new JsonObject();
                upgraded.add("deviceInfo", device.deepCopy());
                upgraded.addProperty("upgradedTs", System.currentTimeMillis() / 1000);
                user.upgraded.removeIf(u -> u.getAsJsonObject("deviceInfo").get("id").getAsLong() == deviceId);
                user.upgraded.add(0, upgraded);
                message(user, "Firmware upgraded", device.get("name").getAsString() + " now runs "
                        + fw.get("versionName").getAsString() + ".", "upgrade");
            }
        }
        return progress(upgrade);
    }

    private static JsonObject progress(Upgrade upgrade) {
        JsonObject json = new JsonObject();
        json.addProperty("progress", upgrade.progress);
        json.addProperty("status", upgrade.status);
        return json;
    }

    private JsonElement upgradeRecords(User user, JsonObject p) {
        return list(upgradeRecords.getOrDefault(ownDevice(user, p).get("id").getAsLong(), List.of()));
    }

    // ---- logs ----

    /** Takes {cipherVersion, cipherText} or encrypt2server's own {cipherversion, ciphertext}. */
    private JsonElement uploadLog(JsonObject p) {
        String version = str(p, "cipherVersion", str(p, "cipherversion", null));
        String text = str(p, "cipherText", str(p, "ciphertext", null));
        if (version == null || text == null) {
            throw new ApiError(BAD_PARAM, "missing cipherVersion or cipherText");
        }
        try {
            logs.add(UniCipher.decrypt(version, text));
        } catch (IllegalArgumentException e) {
            throw new ApiError(BAD_PARAM, "cipherText is not Base64");
        }
        return new JsonObject();
    }

    /** The client info (kept as a record) of a device: answers the device's uuid, the one it sent or a new one. */
    private JsonElement uploadHeader(JsonObject p) {
        uploadLog(p);
        JsonElement info = JsonParser.parseString(logs.get(logs.size() - 1));
        String uuid = info.isJsonObject() ? str(info.getAsJsonObject(), "deviceUuid", "") : "";
        JsonObject json = new JsonObject();
        json.addProperty("uuid", uuid.isEmpty() ? UUID.randomUUID().toString() : uuid);
        return json;
    }

    // ---- uploads and payments ----

    /** New short-lived credentials for one upload action of the user, valid for an hour. */
    private JsonElement distributeToken(User user, JsonObject p) {
        String action = required(p, "action");
        JsonObject json = new JsonObject();
        json.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        json.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        json.addProperty("securityToken", UUID.randomUUID().toString());
        json.addProperty("bucket", OSS_BUCKET);
        json.addProperty("endpoint", objectStoreUrl);
        json.addProperty("expirationTs", System.currentTimeMillis() / 1000 + 3600);
        json.addProperty("objectKeyPrefix", "user/" + user.id + "/" + action + "/");
        issuedCredentials.put(json.get("accessKeyId").getAsString(), json.deepCopy());
        return json;
    }

    /** The credentials DistributeToken handed out, by accessKeyId. */
    private final Map<String, JsonObject> issuedCredentials = new HashMap<>();
    /** The objects put into the bucket, by object key. */
    private final Map<String, byte[]> objects = new LinkedHashMap<>();

    /**
     * An object put (PutObject, Authorization "OSS accessKeyId:signature") with credentials handed
     * out here, under their objectKeyPrefix: kept under its key. Answers null when refused.
     */
    synchronized String putObject(String authorization, String securityToken, String key, byte[] data) {
        String accessKeyId = authorization == null || !authorization.startsWith("OSS ") || !authorization.contains(":")
                ? "" : authorization.substring(4, authorization.lastIndexOf(':'));
        JsonObject credentials = issuedCredentials.get(accessKeyId);
        if (credentials == null || !credentials.get("securityToken").getAsString().equals(securityToken)
                || !key.startsWith(credentials.get("objectKeyPrefix").getAsString())
                || credentials.get("expirationTs").getAsLong() < System.currentTimeMillis() / 1000) {
            return null;
        }
        objects.put(key, data.clone());
        return md5(data).toUpperCase();
    }

    /** The object kept under this key, or null. */
    public synchronized byte[] object(String key) {
        byte[] data = objects.get(key);
        return data == null ? null : data.clone();
    }

    /** The keys of the objects kept, oldest first. */
    public synchronized List<String> objectKeys() {
        return new ArrayList<>(objects.keySet());
    }

    /** code 1 with the order when it was paid; code 2 with the error (a JSON object text) when not. */
    private JsonElement queryPaid(JsonObject p) {
        String token = required(p, "token");
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        if (paidOrders.contains(token)) {
            json.addProperty("code", 1);
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("code", 2);
            error.addProperty("message", "order not paid");
            json.addProperty("code", 2);
            json.addProperty("error", error.toString());
        }
        return json;
    }

    // ---- helpers ----

    /** 1.2.10 > 1.2.9; parts that are not numbers compare as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("[.-]");
        String[] pb = b.split("[.-]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parseInt(pa[i]) : 0;
            int y = i < pb.length ? parseInt(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject list(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item.deepCopy());
        }
        JsonObject json = new JsonObject();
        json.add("list", array);
        return json;
    }

    /** True when the call changes this field: listed in updateFields, or no updateFields and the field sent. */
    private static boolean updates(JsonObject p, String field) {
        JsonArray fields = array(p, "updateFields");
        if (fields != null) {
            for (JsonElement f : fields) {
                if (field.equals(f.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        return p.has(field);
    }

    private static String str(JsonObject p, String key, String fallback) {
        JsonElement value = p.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    private static String required(JsonObject p, String key) {
        String value = str(p, key, null);
        if (value == null || value.isEmpty()) {
            throw new ApiError(BAD_PARAM, "missing " + key);
        }
        return value;
    }

    private static boolean owned(Map<Long, Long> owners, long id, User user) {
        Long owner = owners.get(id);
        return owner != null && owner == user.id;
    }

    /** An array parameter, sent as JSON or as its JSON text; null when it is missing or no array. */
    private static JsonArray array(JsonObject p, String key) {
        JsonElement value = p.get(key);
        if (value != null && value.isJsonPrimitive()) {
            value = JsonParser.parseString(value.getAsString());
        }
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    private static long num(JsonObject p, String key) {
        try {
            return new BigDecimal(required(p, key)).longValue();
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "not a number: " + key);
        }
    }

    // ---- launcher config, launch ad, app releases with a served APK ----

    // launcher config (UploadTask kind 0: splash display time, cat-mismatch flag) and the launch ad
    // (SplashApi.launcherAdsPath); both are read before sign-in
    public static final String LAUNCHER_CONFIG = "/mixer.ConfigApi/GetLauncherConfig";
    public static final String LAUNCHER_ADS = "/mixer.ConfigApi/GetLauncherAds";
    /** {"launcherShowMillTs", "matchCatOffline"}; empty until setLauncherConfig. */
    private final JsonObject launcherConfig = new JsonObject();
    /** {"image":{"url"}, "link", "duration"}; empty while there is no ad. */
    private JsonObject launcherAd = new JsonObject();

    // display switches of each user (DeviceInfoUploader.onUpdateDisplayConfig): name -> on/off
    public static final String DISPLAY_CONF = "/mixer.ConfigApi/GetDisplayConf";
    /** Each user's display switches, by phone number; none are on until setDisplayConf. */
    private final Map<String, JsonObject> displayConf = new HashMap<>();

    {
        routes.put(LAUNCHER_CONFIG, (u, p) -> launcherConfig.deepCopy());
        routes.put(LAUNCHER_ADS, (u, p) -> launcherAd.deepCopy());
        routes.put(DISPLAY_CONF, (u, p) -> displayConf.getOrDefault(u.phone, new JsonObject()).deepCopy());
    }

    /** Turns a display switch (e.g. "suspension") on or off for the user with this phone number. */
    public synchronized void setDisplayConf(String phone, String name, boolean on) {
        displayConf.computeIfAbsent(phone, k -> new JsonObject()).addProperty(name, on);
    }

    /** Sets the splash display time (ms) and the cat-mismatch flag GetLauncherConfig answers. */
    public synchronized void setLauncherConfig(long showMillis, boolean matchCatOffline) {
        launcherConfig.addProperty("launcherShowMillTs", showMillis);
        launcherConfig.addProperty("matchCatOffline", matchCatOffline);
    }

    /** Sets the launch ad GetLauncherAds answers (shown for this many seconds); a null image takes it down. */
    public synchronized void setLauncherAd(String imageUrl, String link, int seconds) {
        launcherAd = new JsonObject();
        if (imageUrl != null) {
            JsonObject image = new JsonObject();
            image.addProperty("url", imageUrl);
            launcherAd.add("image", image);
            launcherAd.addProperty("link", link);
            launcherAd.addProperty("duration", seconds);
        }
    }

    /** Serves the APK under /files/ and publishes it as an app release with its size and md5; answers its URL. */
    public synchronized String publishApk(int versionCode, String versionName, String updateContent, byte[] apk) {
        String url = putFile("melvilia-" + versionName + ".apk", apk);
        publishApp(versionCode, versionName, updateContent, url);
        JsonObject release = appReleases.get(appReleases.size() - 1);
        release.addProperty("size", apk.length);
        release.addProperty("md5", md5(apk));
        return url;
    }

    /** The app as the upgrade centre lists it beside the devices ("deviceInfo" of CheckAppNew). */
    private static JsonObject appBrief() {
        JsonObject icon = new JsonObject();
        icon.addProperty("url", "");
        JsonObject app = new JsonObject();
        app.addProperty("deviceName", "Melvilia");
        app.add("icon", icon);
        return app;
    }

    /** Withdraws the app releases with this versionName: CheckAppNew no longer offers them. */
    public synchronized void unpublishApp(String versionName) {
        appReleases.removeIf(release -> versionName.equals(str(release, "versionName", "")));
    }
}
