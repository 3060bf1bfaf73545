/*
 * Receives the push token result and forwards it to DeviceInfoUploader.uploadPushToken. A fetched
 * token is uploaded only when it differs from lastPushToken, and a fetch error uploads an empty
 * token instead.
 */
package app.events;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.DeviceUtil;

import pushapi.PushCallback;

public final class PushTokenCallback implements PushCallback {

    public PushTokenCallback(DeviceInfoUploader uploader, String lastPushToken) {
        this.uploader = uploader;
        this.lastPushToken = lastPushToken;
    }

    @Override
    public final void onSuccess(String token, String romData) {
        LogUtil.d("uploadDeviceInfo 获取 push token {} rom data:{}", token, romData);
        // equals is called on lastPushToken, so that value must be non-null;
        // uploadDeviceInfoIfChanged passes an empty string.
        if (!this.lastPushToken.equals(token)) {
            LogUtil.d("uploadDeviceInfo 上报 token : {} {}", token, DeviceUtil.getDeviceInfo());
            this.uploader.uploadPushToken(token);
        }
    }

    @Override
    public final void onError(String rom, Exception e) {
        LogUtil.d("uploadDeviceInfo 获取 push token error rom {} e:{}", rom, e.getMessage());
        this.uploader.uploadPushToken("");
    }

    public final DeviceInfoUploader uploader;
    public final String lastPushToken;
}
