/*
 * Listens for profile and account events and sends device data to the server, mostly by queuing
 * UploadTask runs on a pool or back thread. uploadedUserId records whose push token was uploaded,
 * so uploadDeviceInfoIfChanged sends at most once per user. Login, logout and a failed upload
 * reset it to -1, and PushTokenUploadSubscriber sets it again on success. lastDisplayConfigTime
 * throttles display-config requests to one every ten seconds.
 */
package app.events;

import android.os.Build;

import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.common.event.account.AccountLoginEvent;
import com.oblenor.common.event.account.AccountLogoutEvent;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.DeviceUtil;
import com.oblenor.lib.utils.StringUtils;

import network.HttpClient;
import session.UserSession;
import app.support.AppInfo;
import app.support.CacheHolder;
import app.support.CrashReporter;
import app.support.DateUtil;
import app.support.RomInfo2;
import app.upload.AppVersionRepository;
import app.upload.JsonParser;

public final class DeviceInfoUploader implements ProfileUpdateEvent, AccountLoginEvent, AccountLogoutEvent {

    @Override
    public void onUploadDeviceInfo() {
        LogUtil.d("onUploadDeviceInfo info:{} rom:{} name:{}", DeviceUtil.getDeviceInfo(),
                RomInfo2.getRomData(), StringUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.toLowerCase());
        // Because && binds tighter than ||, the else branch runs only on a device with one of the
        // two push ROM kinds while the test environment is on. Every other case posts the task
        // after a 10-second delay instead of running it at once.
        if (!DeviceUtil.isPrimaryPushRom() && !DeviceUtil.isSecondaryPushRom()
                || !AppInfo.isTestEnvironment()) {
            LogUtil.d("onUploadDeviceInfo {} {} no support", DeviceUtil.getDeviceInfo(), RomInfo2.getRomData());
            AppInfo.getExecutors().poolExecutor.postDelayed(new UploadTask(this, 4), 10 * 1000);
        } else {
            LogUtil.d("onUploadDeviceInfo info:{} rom:{} name:{}", DeviceUtil.getDeviceInfo(),
                    RomInfo2.getRomData(), StringUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.toLowerCase());
            AppInfo.getExecutors().poolExecutor.execute(new UploadTask(this, 3));
        }
    }

    public void uploadDeviceInfoIfChanged() {
        LogUtil.d("uploadDeviceInfo isLogin:{} rom:{} cur user:{} uploadedUser:{}",
                UserSession.isLogin(), RomInfo2.getRomData().getName(),
                UserSession.getInstance().getUser().getUserId(), uploadedUserId);
        // Example: if user 42 was already uploaded, nothing happens. After login resets the id to
        // -1, 42 no longer matches and the upload runs again.
        if (!UserSession.isLogin() || uploadedUserId == UserSession.getInstance().getUser().getUserId()) {
            // 未登录或当前用户已上报
        } else {
            // The id is recorded before the upload finishes, so a second call during an in-flight
            // upload does not repeat it. A failed upload sets it back to -1.
            uploadedUserId = UserSession.getInstance().getUser().getUserId();
            if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
                CrashReporter.reportError("app_log_tag",
                        "uploadDeviceInfo 上报 rom " + RomInfo2.getRomData().getName()
                                + " enablePush " + AppInfo.isTestEnvironment());
            }
            // In the test environment the token is fetched through PushTokenCallback with an empty
            // previous token, so any non-empty token counts as changed. Otherwise an empty token
            // is sent directly.
            if (AppInfo.isTestEnvironment()) {
                String historyData = "";
                LogUtil.d("uploadDeviceInfo isLogin:{} rom:{} historyData:{}",
                        UserSession.isLogin(),
                        RomInfo2.getRomData().getName(), historyData);
                PushTokenCallback pushTokenCallback = new PushTokenCallback(this, historyData);
                AppInfo.runOnBackThread(new androidx.constraintlayout.helper.widget.PostedAction(pushTokenCallback, 12));
            } else {
                // 上传空 Token
                LogUtil.d("uploadDeviceInfo 上报空 token");
                uploadPushToken("");
            }
        }
    }

    public void uploadPushToken(String token) {
        LogUtil.d("realUploadDeviceInfo token:{}", token);
        // The upload itself runs on the back thread, and callers pass an empty string when there
        // is no token.
        AppInfo.runOnBackThread(new androidx.constraintlayout.motion.widget.ActionDispatcher(16, this, token));
    }

    @Override
    public void onLogout() {
        // Resetting to -1 makes the next uploadDeviceInfoIfChanged upload for whichever user is
        // logged in.
        uploadedUserId = -1;
    }

    @Override
    public void onLogin() {
        uploadedUserId = -1;
    }

    public int uploadedUserId = -1;
    /**
     * Compared with DateUtil.getAdjustedMillis(), not the raw system clock.
     */
    public long lastDisplayConfigTime = 0L;

    @Override
    public void onUpdatePublicIpInfo() {
        LogUtil.d("onUpdatePublicIpInfo isPrivacyApply:{}", AppInfo.isAgreementApplied());
        // Public IP info is sent only after the agreement has been applied.
        if (AppInfo.isAgreementApplied()) {
            LogUtil.d("onUpdatePublicIpInfo");
            AppInfo.runOnBackThread(new UploadTask(this, 2));
        }
    }

    @Override
    public void onUpdateDisplayConfig() {
        LogUtil.d("onUpdateDisplayConfig isLogin:{}", UserSession.isLogin());
        if (UserSession.isLogin()) {
            // Example: if the last request was at adjusted time 50,000 ms, a call at 58,000 is
            // skipped because the gap is 8,000 ms. A call at 61,000 is sent, and the time is
            // updated before the response arrives.
            if ((DateUtil.getAdjustedMillis() - lastDisplayConfigTime) > 10000) {
                LogUtil.d("onUpdateDisplayConfig getDisplayConfigInfo");
                lastDisplayConfigTime = DateUtil.getAdjustedMillis();
                AppVersionRepository data = new AppVersionRepository();
                HttpClient.getInstance()
                        .request(data.buildUrl("/mixer.ConfigApi/GetDisplayConf"),
                                null, String.class, false)
                        .map(new JsonParser(data, 1))
                        .subscribe(new DisplayConfigCallback(this));
            }
        }
    }

    @Override
    public void onTimestampAdjust(boolean focus) {
        LogUtil.d("onTimestampAdjust focus:{}", focus);
        // The sync runs when forced or when no adjust time is stored yet. TimestampSyncSubscriber
        // writes 0 on failure, so the next unforced call retries.
        if (focus || CacheHolder.getDefaultCache().getLong("app_last_adjust_time", 0L) == 0L) {
            LogUtil.d("syncTimestamp");
            AppInfo.runOnBackThread(new UploadTask(this, 1));
        }
    }

    @Override
    public void onConfigUpdate() {
        LogUtil.d("onConfigUpdate isLogin:{}", UserSession.isLogin());
        // Queued on every call; login state is only logged.
        AppInfo.getExecutors().poolExecutor.execute(new UploadTask(this, 0));
    }
}
