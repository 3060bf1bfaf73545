/*
 * Receives push SDK callbacks and forwards them to PushManager. A tapped notification goes to the
 * notification handler with its skip content and the device's push config. A new registration id
 * goes to the token callback, tagged with the current pushType.
 */
package com.oblenor.lib.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.oblenor.lib.log.LogUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import push.PushManager;
import com.oblenor.lib.utils.DeviceUtil;

public final class FuntouchOSMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        LogUtil.i("通知点击 msgId:{} customContent:{}", msg.getMsgId(), msg.getSkipContent());
        // The skip content is passed as is; the handler gets the push config with it.
        PushManager.getInstance().notificationHandler.handleClick(context, msg.getSkipContent(),
                DeviceUtil.getPushConfig());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtil.i("onReceiveRegId regId = {}", regId);
        // TextUtils.isEmpty is true for both null and "", so either case reports onError instead
        // of a token.
        if (!TextUtils.isEmpty(regId)) {
            PushManager.getInstance().getTokenCallback().onToken(regId, PushManager.getInstance().pushType);
        } else {
            PushManager.getInstance().getTokenCallback().onError(PushManager.getInstance().pushType);
        }
    }
}
