/*
 * Fetches an HMS push token on devices that DeviceUtil reports as Huawei or EMUI. register returns
 * the cached token if there is one. Otherwise it reads the app id from the AGConnect config, calls
 * HmsInstanceId.getToken on AsyncTask's serial executor, and sends the token or the failure
 * through mTokenCallback. retryRegister turns push off and then on again through HmsMessaging on
 * the same executor.
 */
package app.push;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.DeviceUtil;

import pushapi.PushCallback;

/**
 * 华为手机推送管理类
 */
public final class HuaweiPushManager extends PushManager {
    public String emptyAlias = "";

    public HuaweiPushManager() {
        LogUtil.v("HuaweiPushManager");
    }

    @Override
    public final void register(final Application application, String alias, String tag, final PushCallback listener) {
        super.register(application, alias, tag, listener);
        boolean isHuawei = DeviceUtil.isHuawei();
        boolean isEmui = DeviceUtil.isEmui();
        // Either check is enough, so a device that passes only the EMUI check still goes ahead.
        boolean isSupport = isHuawei || isEmui;
        final String roomName = this.mRoomName;
        final PushTokenCallback callback = this.mTokenCallback;

        if (!isSupport) {
            callback.onError(roomName, new Exception("un support"));
            return;
        }
        if (TextUtils.isEmpty(this.mToken)) {
            LogUtil.d("alias = {}", alias);
            LogUtil.d("tag = {}", tag);
            // The token request is bound to the current top activity and is skipped when that
            // activity is missing or finishing.
            final Activity activity = ActivityUtil.getTopActivity();
            if (null != activity && !activity.isFinishing()) {
                // The work runs off the calling thread on a serial executor, which runs tasks one
                // at a time in submission order, including the toggles queued by retryRegister.
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The app id is read from the AGConnect configuration under the
                            // "client/app_id" key.
                            String appId = AGConnectServicesConfig.fromContext(application).getString("client/app_id");
                            String token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM");
                            // Only a non-empty token is passed to the callback, which caches it.
                            if (!TextUtils.isEmpty(token)) {
                                LogUtil.d("token = {}", token);
                                callback.onSuccess(token, roomName);
                            }
                        } catch (Exception e) {
                            // Any exception, from the config lookup or from getToken, goes to the
                            // callback as an error.
                            LogUtil.e(e);
                            callback.onError(roomName, e);
                        }
                    }
                });
            }
        } else {
            LogUtil.d("token = {}", mToken);
            callback.onSuccess(mToken, roomName);
        }
    }

    @Override
    public final void retryRegister() {
        LogUtil.d("retryRegister");
        final Activity activity = ActivityUtil.getTopActivity();
        if (null != activity) {
            if (!activity.isFinishing()) {
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Push is switched off first and then on, so it ends up enabled;
                            // failures are only logged and mTokenCallback is not told.
                            HmsMessaging.getInstance(activity).turnOffPush();
                            HmsMessaging.getInstance(activity).turnOnPush();
                        } catch (Exception e) {
                            LogUtil.e(e);
                        }
                    }
                });
            }
        }
    }
}
