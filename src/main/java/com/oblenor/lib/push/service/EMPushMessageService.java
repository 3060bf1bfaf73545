/*
 * Extends the HMS message service so received messages, sends and send errors are logged after the
 * base class runs. Each new token is routed to PushManager's token callback, tagged with the
 * current pushType.
 */
package com.oblenor.lib.push.service;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.oblenor.lib.log.LogUtil;

import push.PushManager;

public class EMPushMessageService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        LogUtil.i("receive message:{}", message);
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        LogUtil.d("sent:{}", msgId);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.i("receive token:{}", token);
        // A null or empty token is reported through onError rather than passed on as a token.
        if (!TextUtils.isEmpty(token)) {
            PushManager.getInstance().getTokenCallback().onToken(token, PushManager.getInstance().pushType);
        } else {
            PushManager.getInstance().getTokenCallback().onError(PushManager.getInstance().pushType);
        }
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
        // Only the exception's message is logged, not its stack trace.
        LogUtil.d("sendError:{} error:{}", msgId, exception.getMessage());
    }

}
