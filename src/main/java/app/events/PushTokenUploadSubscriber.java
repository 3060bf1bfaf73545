/*
 * Observes the push-token upload. On success it stores the token in the user cache and records the
 * current user as uploaded. On error it resets uploadedUserId to -1, so the next
 * uploadDeviceInfoIfChanged tries again.
 */
package app.events;

import app.network.DefaultObserver;
import session.UserSession;
import app.support.CacheHolder;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.DeviceUtil;

public final class PushTokenUploadSubscriber extends DefaultObserver {
    public final DeviceInfoUploader uploader;
    public final String pushToken;

    public PushTokenUploadSubscriber(DeviceInfoUploader uploader, String pushToken) {
        this.uploader = uploader;
        this.pushToken = pushToken;
    }

    @Override
    public final void onNextHook(Object result) {
        LogUtil.d("uploadDeviceInfo 上报 token 成功 {} {}", pushToken, DeviceUtil.getDeviceInfo());
        CacheHolder.getUserCache().putString("last_upload_push_token", pushToken, false);
        // The id is read when the upload completes, so it belongs to whoever is logged in at that
        // moment.
        int userId = UserSession.getInstance().getUser().getUserId();
        this.uploader.uploadedUserId = userId;
    }

    @Override
    public final void onErrorHook(Throwable e) {
        LogUtil.e("uploadDeviceInfo 上报 token error:{} {}", e, DeviceUtil.getDeviceInfo());
        this.uploader.uploadedUserId = -1;
    }
}
