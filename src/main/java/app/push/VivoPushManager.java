/*
 * Wraps the vivo PushClient. The constructor decides once whether push is usable: the manifest
 * check must pass, the API level must be at least M, and PushClient.isSupport must agree. register
 * reports the cached token, or initialises the client, turns push on with a VivoTurnOnListener
 * that reports the regId, and binds the alias. retryRegister repeats those three steps with the
 * retry listeners and the alias saved by the last register call.
 */
package app.push;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.AppContextUtil;
import com.oblenor.lib.utils.MetaDataUtil;
import com.oblenor.lib.utils.StringUtils;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import pushapi.PushCallback;

/**
 * Vivo推送管理类
 */
public final class VivoPushManager extends PushManager {

    public String alias;
    /**
     * Fixed at construction; a VivoPushException from checkManifest leaves it false.
     */
    public final boolean supported;

    public VivoPushManager() {
        this.alias = "";
        LogUtil.v("VivoPushManager");
        boolean isSupport = false;
        try {
            PushClient.getInstance(AppContextUtil.getApp()).checkManifest();
            // Because && short-circuits, isSupport is not called on a device below API level 23,
            // and such a device is unsupported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && PushClient.getInstance(AppContextUtil.getApp()).isSupport()) {
                isSupport = true;
            }
        } catch (VivoPushException e) {
            LogUtil.e(e.getMessage());
        }
        this.supported = isSupport;
    }

    @Override
    public final void register(Application application, String alias, String tag, PushCallback listener) {
        super.register(application, alias, tag, listener);
        LogUtil.d("this alias = {}", this.alias);
        LogUtil.d("alias = {}", alias);
        LogUtil.d("tag = {}", tag);
        LogUtil.d("mToken = {}", mToken);
        LogUtil.d("version = {}", PushClient.getInstance(null).getVersion());
        boolean isOpen = this.supported;
        String roomName = this.mRoomName;
        PushTokenCallback callback = this.mTokenCallback;
        // When push is unsupported, the error is reported and the method returns without touching
        // the client.
        if (!isOpen) {
            LogUtil.i("unSupport Vivo Push");
            callback.onError(roomName, new Exception("unSupport Vivo Push"));
            return;
        }
        LogUtil.i("Support Vivo Push");
        if (TextUtils.isEmpty(this.mToken)) {
            String appKey = "";
            String appId = "";
            try {
                // A failed lookup is only logged; the keys stay "" and the error branch below is
                // taken.
                appKey = MetaDataUtil.getString("com.vivo.push.api_key");
                appId = MetaDataUtil.getString("com.vivo.push.app_id");
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            if (!StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(appId)) {
                LogUtil.d("alias = {}", alias);
                try {
                    // initialize comes before turnOnPush, and the token arrives later through
                    // VivoTurnOnListener rather than from this method.
                    PushClient.getInstance(application).initialize();
                    PushClient.getInstance(application).turnOnPush(new VivoTurnOnListener(this, application));
                    // An alias is bound only when it is non-empty.
                    if (!StringUtils.isEmpty(alias))
                        PushClient.getInstance(application).bindAlias(alias, new VivoBindAliasListener(this));
                } catch (VivoPushException e) {
                    // A VivoPushException from any of these steps is reported as an error, and
                    // steps that already succeeded are left in place.
                    LogUtil.e(e);
                    callback.onError(roomName, e);
                }
            } else {
                LogUtil.w("metaData = null");
                callback.onError(roomName, new Exception("metaData = null"));
            }
            // Saved even when meta-data was missing, and retryRegister binds this alias.
            this.alias = alias;
        } else {
            LogUtil.d("mToken = {}", mToken);
            callback.onSuccess(mToken, roomName);
        }
    }

    @Override
    public final void retryRegister() {
        LogUtil.d("retryRegister");
        LogUtil.d("alias = {}", alias);
        try {
            // Runs the same initialise, turn-on and bind sequence as register, without the support
            // or meta-data checks.
            PushClient.getInstance(null).initialize();
            PushClient.getInstance(null).turnOnPush(new VivoRetryTurnOnListener(this));
            if (!StringUtils.isEmpty(alias))
                PushClient.getInstance(null).bindAlias(alias, new VivoRetryBindAliasListener(this));
        } catch (VivoPushException e) {
            LogUtil.e(e);
            mTokenCallback.onError(mRoomName, e);
        }
    }
}
