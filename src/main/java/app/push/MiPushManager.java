/*
 * Registers with MiPushClient and keeps the device alias in step between calls. With no cached
 * token it reads XIAOMI_APPID and XIAOMI_APPKEY from the application meta-data and calls
 * registerPush, and no token is reported by this method. With a cached token it swaps the alias if
 * it changed and reports the token through mTokenCallback at once. Each register call ends by
 * turning off the library's file log.
 */
package app.push;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblenor.lib.log.LogUtil;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import pushapi.PushCallback;

/**
 * 小米推送
 */
public final class MiPushManager extends PushManager {

    /**
     * Holds the alias from the previous register call and is null before the first one; register
     * compares the new alias against it.
     */
    public String mAlias = null;

    /**
     * Set by register from meta-data together with appKey, and reused by retryRegister.
     */
    public String appId = "";

    public String appKey = "";

    public MiPushManager() {
        LogUtil.v("MiPushManager");
    }

    @Override
    public final void register(Application application, String alias, String tag, PushCallback listener) {
        super.register(application, alias, tag, listener);
        LogUtil.d("mAlias = {}", mAlias);
        LogUtil.d("alias = {}", alias);
        LogUtil.d("tag = {}", tag);
        // These MiPushClient values are only logged and do not affect the flow.
        String regId = MiPushClient.getRegId(application);
        LogUtil.d("RegId = {}", regId);
        LogUtil.d("Topic = {}", MiPushClient.getAllTopic(application));
        LogUtil.d("Alias = {}", MiPushClient.getAllAlias(application));
        LogUtil.d("UserAccount = {}", MiPushClient.getAllUserAccount(application));
        LogUtil.d("mToken = {}", mToken);
        if (TextUtils.isEmpty(mToken)) {
            // The alias is remembered before registering so that a later call with a cached token
            // can compare against it.
            this.mAlias = alias;

            Bundle metaData = null;
            try {
                // A NameNotFoundException is only printed, which leaves metaData null and sends
                // the attempt down the error branch.
                metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (null != metaData) {
                // A missing key becomes an empty string, and registerPush is still called with it.
                this.appId = metaData.getString("XIAOMI_APPID", "");
                this.appKey = metaData.getString("XIAOMI_APPKEY", "");
                LogUtil.d("APP_ID = {}", appId);
                LogUtil.d("APP_KEY = {}", appKey);
                MiPushClient.registerPush(application, this.appId, this.appKey);
            } else {
                LogUtil.e("xiaomi APP_ID or APP_KEY no found");
                mTokenCallback.onError(mRoomName, new Exception("APP_ID or APP_KEY no found"));
            }
        } else {
            // Example: if mAlias is "a" and alias is "b", "a" is unset and "b" is set; the same
            // alias makes no library calls; an empty alias only unsets a non-empty old one.
            if (!TextUtils.isEmpty(alias)) {
                if (!alias.equals(mAlias)) {
                    LogUtil.d("unsetAlias setAlias");
                    MiPushClient.unsetAlias(application, mAlias, null);
                    MiPushClient.setAlias(application, alias, null);
                }
            } else {
                LogUtil.d("unsetAlias");
                if (!TextUtils.isEmpty(mAlias)) {
                    MiPushClient.unsetAlias(application, mAlias, null);
                }
            }
            // Saved after the library calls so that the next register compares against this alias.
            this.mAlias = alias;
            mTokenCallback.onSuccess(mToken, mRoomName);
        }
        // Runs on both branches, after registration or the alias update.
        Logger.disablePushFileLog(application);
    }

    @Override
    public final void retryRegister() {
        LogUtil.d("MiPushClient retryRegister");
        // Uses the appId and appKey from the last register call, which are empty strings before
        // any register call.
        MiPushClient.registerPush(null, this.appId, this.appKey);
    }
}
