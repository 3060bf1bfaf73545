/*
 * Handles Vivo push callbacks: a notification click sends its skip content to the push navigator,
 * and the registration ID is reported to the PushManager callback, which must be set beforehand
 * because it is not null-checked.
 */
package com.oblenor.lib.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.DeviceUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import push.PushManager;

public final class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        LogUtil.i("通知点击 msgId:{} customContent:{}", message.getMsgId(),
                message.getSkipContent());
        PushManager.getInstance().pushNavigator
                .handle(context, message.getSkipContent(),
                        DeviceUtil.getPushConfig().channel);
    }

    @Override
    public void onReceiveRegId(Context context, String regid) {
        LogUtil.i("onReceiveRegId regId = {}", regid);
        // An empty ID is also reported with the message "regId = null", not only a null one.
        if (!TextUtils.isEmpty(regid)) {
            PushManager.getInstance().getCallback().onRegistered(regid,
                    PushManager.getInstance().appKey);
        } else {
            PushManager.getInstance().getCallback().onError(
                    PushManager.getInstance().appKey,
                    new Exception("regId = null"));
        }
    }
}
