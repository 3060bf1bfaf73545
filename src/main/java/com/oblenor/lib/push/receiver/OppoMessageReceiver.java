/*
 * Receives results from the Oppo push SDK. Only registration is forwarded, to the PushManager
 * callback, which must be non-null because it is used without a check; every other result is only
 * logged.
 */
package com.oblenor.lib.push.receiver;

import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.oblenor.lib.log.LogUtil;

import push.PushManager;

public class OppoMessageReceiver implements ICallBackResultService {
    @Override
    public void onRegister(int responseCode, String registeID) {
        LogUtil.d("onRegister {} {}", responseCode, registeID);
        // Success needs both a response code of 0 and a non-empty ID. Anything else becomes an
        // error; for example, code 12 with a null ID gives the message "code:12token:null".
        if (responseCode == 0 && !TextUtils.isEmpty(registeID)) {
            PushManager.getInstance().getCallback().onRegistered(registeID,
                    PushManager.getInstance().appKey);
        } else {
            PushManager.getInstance().getCallback().onError(
                    PushManager.getInstance().appKey,
                    new Exception("code:" + responseCode + "token:" + registeID));
        }
    }

    @Override
    public void onUnRegister(int responseCode) {
        LogUtil.d("onUnRegister {}", responseCode);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        LogUtil.d("onGetPushStatus responseCode:{} status:{}", responseCode, status);
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        LogUtil.d("onGetNotificationStatus responseCode:{} status:{}", responseCode, status);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        LogUtil.d("onError responseCode:{} msg:{}", errCode, errMsg);
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
        LogUtil.d("onSetPushTime responseCode:{} pushTime:{}", responseCode, pushTime);
    }
}
