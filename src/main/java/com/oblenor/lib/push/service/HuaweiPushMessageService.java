/*
 * Receives HMS push callbacks. New tokens are handed to the listener held by the PushManager
 * singleton, together with its platform value. Incoming messages and upstream send results are
 * only logged. Both onNewToken overloads handle the token the same way, so a token delivered
 * through either one reaches the listener once per callback.
 */
package com.oblenor.lib.push.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.oblenor.lib.log.LogUtil;

import push.PushManager;

public class HuaweiPushMessageService extends HmsMessageService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtil.i("receive message:{}", remoteMessage);
    }

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.i("receive token:{}", token);
        // TextUtils.isEmpty treats null and "" alike, so both go to onError instead of
        // onTokenReceived; the listener must already be set on PushManager before HMS delivers a
        // token.
        if (!TextUtils.isEmpty(token)) {
            PushManager.getInstance().getListener().onTokenReceived(token, PushManager.getInstance().platform);
        } else {
            PushManager.getInstance().getListener().onError(PushManager.getInstance().platform, new Exception("token = null"));
        }
    }

    @Override
    public final void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
        LogUtil.i("receive token:{} bundle:{}", token, bundle);
        // Same rule as the single-argument overload; the bundle is logged but not forwarded to the
        // listener.
        if (!TextUtils.isEmpty(token)) {
            PushManager.getInstance().getListener().onTokenReceived(token, PushManager.getInstance().platform);
        } else {
            PushManager.getInstance().getListener().onError(PushManager.getInstance().platform, new Exception("token = null"));
        }
    }

    @Override
    public final void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        LogUtil.d("sent:{}", msgId);
    }

    @Override
    public final void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
        // Assumes exception is non-null; a null exception would throw here.
        LogUtil.d("sendError:{} error:{}", msgId, exception.getMessage());
    }
}
