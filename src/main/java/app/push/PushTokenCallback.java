package app.push;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.CacheUtil;
import com.oblenor.lib.utils.DeviceUtil;

import pushapi.PushCallback;

/**
 * Collects token results for one PushManager. On success it stores the token on the manager and,
 * if caching is supported, under the cache key that the PushManager constructor reads, then
 * forwards the result to the registered listener. Errors are only forwarded.
 */
public final class PushTokenCallback implements PushCallback {

    public final PushManager mManager;

    public PushTokenCallback(PushManager manager) {
        this.mManager = manager;
    }

    @Override
    public final void onSuccess(String token, String room) {
        LogUtil.d("token = {} mResponseListener = {}", token, mManager.mListener);
        mManager.mToken = token;
        if (DeviceUtil.isCacheSupported()) {
            // The third argument is 60 * 60 * 24 = 86400.
            CacheUtil.getInstance("push_cache").put("push_token", mManager.mToken, 60 * 60 * 24);
        }
        // With no listener set, the token is still stored and only the forwarding is skipped.
        if (null != mManager.mListener) {
            mManager.mListener.onSuccess(token, room);
        }
    }

    @Override
    public final void onError(String room, Exception e) {
        if (null != mManager.mListener) {
            mManager.mListener.onError(room, e);
        }
    }
}
