/*
 * Connects the HeytapPushManager library to the shared PushManager flow. The constructor
 * initialises the library and creates the OppoPushReceiver that is passed to it as the
 * registration receiver. register either reports the cached token at once or registers with an app
 * key and secret read from manifest meta-data. Results reach the caller through the inherited
 * mTokenCallback, and retryRegister reuses the credentials that the last register call stored.
 */
package app.push;

import android.app.Application;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.AppContextUtil;
import com.oblenor.lib.utils.MetaDataUtil;
import com.oblenor.lib.utils.StringUtils;

import pushapi.PushCallback;

/**
 * colorOS
 */
public final class ColorOSPushManager extends PushManager {
    /**
     * Holds the alias from the last register call that had no cached token, and stays empty until
     * then.
     */
    public String alias;
    /**
     * Filled by register from meta-data together with appSecret; retryRegister only re-registers
     * when both are non-empty, so before any register call it does nothing.
     */
    public String appKey;
    public String appSecret;
    public final OppoPushReceiver receiver;

    public ColorOSPushManager() {
        this.alias = "";
        this.appKey = "";
        this.appSecret = "";
        LogUtil.v("ColorOSPushManager");
        this.receiver = new OppoPushReceiver(this);
        // The library is initialised here, before register calls isSupportPush or register on it.
        HeytapPushManager.init(AppContextUtil.getApp(), false);
        HeytapPushManager.isSupportPush(null);
    }

    @Override
    public final void register(Application application, String alias, String tag, PushCallback listener) {
        super.register(application, alias, tag, listener);
        LogUtil.d("this alias = {}", this.alias);
        LogUtil.d("alias = {}", alias);
        LogUtil.d("tag = {}", tag);
        LogUtil.d("mToken = {}", mToken);
        boolean isOpen = HeytapPushManager.isSupportPush(null);
        String roomName = this.mRoomName;
        PushTokenCallback callback = this.mTokenCallback;
        // On an unsupported device the error is reported and nothing is registered or stored.
        if (!isOpen) {
            LogUtil.i("unSupport OPPO Push");
            callback.onError(roomName, new Exception("un support"));
            return;
        }
        LogUtil.i("Support OPPO Push");
        // A token cached by the base constructor skips registration, and the listener gets
        // onSuccess straight away.
        if (TextUtils.isEmpty(this.mToken)) {
            LogUtil.d("alias = {}", alias);
            // A failed lookup is only logged, so the keys keep their previous values and the
            // emptiness check below decides what happens.
            try {
                appKey = MetaDataUtil.getString("OPPO_APPKEY");
                appSecret = MetaDataUtil.getString("OPPO_APPSECRET");
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            if (!StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(appSecret)) {
                LogUtil.d("appKey = {}", appKey);
                LogUtil.d("appSecret = {}", "******");
                // No token is produced here; the library reports registration through receiver.
                HeytapPushManager.register(application, appKey, appSecret, this.receiver);
            } else {
                // If either credential is missing, the attempt ends with an error and no
                // registration call is made.
                callback.onError(roomName, new Exception("meta = null"));
            }
            // This runs whether or not registration went ahead.
            this.alias = alias;
        } else {
            LogUtil.d("mToken = {}", mToken);
            callback.onSuccess(mToken, roomName);
        }
    }

    @Override
    public final void retryRegister() {
        LogUtil.d("retryRegister appKey = {} appSecret = {}", appKey, "******");
        if (!StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(appSecret)) {
            // Repeats the registration with the key and secret saved by the last register call.
            HeytapPushManager.register(null, appKey, appSecret, this.receiver);
        }
    }
}
