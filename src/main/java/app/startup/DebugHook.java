/*
 * Sets up crash reporting when constructed: it builds a reporting strategy whose monitors depend
 * on whether the app is a beta build, starts CrashReport with it, tags reports and registers on
 * the EventBus. onAccountCreate is that tagging step, so it can run again later. It sends the
 * lowercased user id, channel and version, and only after the user agreement is applied the device
 * id, model, ROM details, bundle and SDK versions and the last cached public IP.
 */
package app.startup;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.oblenor.common.event.account.AccountFirstCreateEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.lib.utils.TextUtils;

import session.UserSession;
import app.support.AppInfo;
import app.support.CacheHolder;
import app.support.CrashReportListener;
import app.support.RomInfo2;

public final class DebugHook implements CrashReportListener, AccountFirstCreateEvent {

    public DebugHook() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ActivityRegistry.getApp());
        AppInfo.ensureApp();
        // Both sides of the first test are the same literal, so the branch rests on isBetaVersion.
        // Non-beta builds turn off native crash monitoring and set the report delay to 20000; beta
        // builds turn on ANR monitoring with the main-thread stack.
        if (StringUtils.equals("release", "release") && !AppInfo.isBetaVersion()) {
            strategy.setEnableNativeCrashMonitor(false);
            strategy.setAppReportDelay(20000L);
        } else {
            strategy.setEnableANRCrashMonitor(true);
            strategy.setEnableRecordAnrMainStack(true);

            Application application = ActivityRegistry.getApp();
            AppInfo.ensureApp();
            //通过此接口设置此App为开发设备，无论此App是否在调试状态，开发设备上的调试数据都不会上报到Bugly的统计后台（即不会响应上报策略）；App在发布后必须将其设置为非开发设备，否则将无法收到上报消息
            CrashReport.setIsDevelopmentDevice(application, false);
        }

        // The strategy is complete before it is handed over here, and onAccountCreate tags the
        // reporter only after it has started.
        CrashReport.initCrashReport(ActivityRegistry.getApp(), strategy);
        onAccountCreate();
        EventBus.register(this);
    }

    @Override
    public void onAccountCreate() {
        String accountId = TextUtils.valueOf(UserSession.getInstance().getUserId());
        // An empty id from the session leaves the reported user id unset.
        if (!StringUtils.isEmpty(accountId)) {
            CrashReport.setUserId(accountId.toLowerCase());
        }

        CrashReport.setAppChannel(ActivityRegistry.getApp(), AppInfo.getDeviceInfo().getChannel());
        CrashReport.setAppVersion(ActivityRegistry.getApp(), AppInfo.getDeviceInfo().getVersionName());

        //在外部覆盖数据库: setBuglyDbName
        CrashReport.setBuglyDbName("uni_bugly");

        Application application = ActivityRegistry.getApp();
        AppInfo.ensureApp();
        CrashReport.setIsDevelopmentDevice(application, false);

        // Before AppInfo.isAgreementApplied is true, only user id, channel, version and database
        // name are set; device id, model and the extra user data wait for it.
        if (AppInfo.isAgreementApplied()) {
            CrashReport.setDeviceId(ActivityRegistry.getApp(), AppInfo.orUnknown(AppInfo.getDeviceInfo().deviceId));
            String deviceModel = AppInfo.orUnknown(android.os.Build.MANUFACTURER) + "/" + AppInfo.orUnknown(android.os.Build.MODEL).toUpperCase();
            CrashReport.setDeviceModel(ActivityRegistry.getApp(), deviceModel);
            CrashReport.putUserData(ActivityRegistry.getApp(), "rn_bundle_ver", AppInfo.getDeviceInfo().rvs);
            CrashReport.putUserData(ActivityRegistry.getApp(), "rn_sdk_ver", AppInfo.getDeviceInfo().rv);
            // Reads unknown when no public IP was stored under this cache key.
            CrashReport.putUserData(ActivityRegistry.getApp(), "public_ip", CacheHolder.getDefaultCache().getString("app_last_public_ip", "unknown"));
            CrashReport.putUserData(ActivityRegistry.getApp(), "rom_name", RomInfo2.getRomData().getRomName());
            String romVersion = RomInfo2.getRomData().romVersion;
            // A null ROM version is sent as an empty string.
            CrashReport.putUserData(ActivityRegistry.getApp(), "rom_ver", romVersion == null ? "" : romVersion);
        }
    }
}
