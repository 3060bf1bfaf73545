/*
 * Handles devices that have no supported push service: register records the listener and reports
 * an "un support" error to it straight away, and retryRegister does nothing.
 */
package app.push;

import android.app.Application;

import com.oblenor.lib.log.LogUtil;

import pushapi.PushCallback;

/**
 * Push对象
 */
public final class DefaultPushManager extends PushManager {

    public DefaultPushManager() {
        LogUtil.v("DefaultPushManager");
    }

    @Override
    public final void register(Application application, String alias, String tag, PushCallback listener) {
        super.register(application, alias, tag, listener);
        // Only the caller's listener is told, and a null listener receives no callback.
        if (null != listener) {
            listener.onError(mRoomName, new Exception("un support"));
        }
    }

    @Override
    public final void retryRegister() {
    }
}
