/*
 * Holds the state shared by every vendor push manager. The constructor works out the ROM name,
 * loads any cached token from the "push_cache" store, and builds the PushTokenCallback that
 * subclasses use to report results. Subclasses call super.register first, so mListener is set
 * before that callback forwards anything to it.
 */
package app.push;

import android.app.Application;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.CacheUtil;
import com.oblenor.lib.utils.DeviceUtil;
import com.oblenor.lib.utils.StringUtils;

import app.feedback.ui2.WebCallbackAdapter;
import pushapi.PushCallback;
import pushapi.PushConfig;

/**
 * 推送管理基类
 */
public abstract class PushManager {
    /**
     * 推送配置对象
     */
    public PushConfig pushConfig = null;
    /**
     * 推送返回的token
     */
    public String mToken = "";
    /**
     * Taken from DeviceUtil's ROM name, or "unknown" when that is empty, and passed as the room to
     * every callback.
     */
    public final String mRoomName;
    public final WebCallbackAdapter mHelper;
    public final PushTokenCallback mTokenCallback;
    /**
     * 注册成功之后的接口回调
     */
    public PushCallback mListener;
    public ResolverListener mResolverListener;

    public PushManager() {
        String oldBuildBrand = DeviceUtil.getRom().name;
        this.mRoomName = StringUtils.isEmpty(oldBuildBrand) ? "unknown" : oldBuildBrand;
        LogUtil.d("IPushManager room name = {}", mRoomName);
        if (DeviceUtil.isCacheSupported()) {
            CacheUtil cacheUtil = CacheUtil.getInstance("push_cache");
            // A non-empty cached token makes each subclass report it instead of registering;
            // without cache support the token stays "".
            this.mToken = cacheUtil.getString("push_token", "");
        }
        // The callback writes successful tokens back into mToken and the cache.
        this.mTokenCallback = new PushTokenCallback(this);
        this.mHelper = new WebCallbackAdapter(this);
    }

    public void register(Application application, String alias, String tag, PushCallback listener) {
        LogUtil.d("token = {} room = {}", mToken, mRoomName);
        // This is the listener that PushTokenCallback forwards results to, so it must be set
        // before any result arrives.
        this.mListener = listener;
    }

    public abstract void retryRegister();

    /**
     * Returns the shared internal callback, not the listener passed to register.
     */
    public PushCallback getTokenCallback() {
        return this.mTokenCallback;
    }
}
