/*
 * Handles HeyTap push data messages by running the library's base processing and then fetching the
 * PushManager singleton, whose returned instance is not used.
 */
package com.oblenor.lib.push.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

import push.PushManager;

public final class OppoPushAppService extends DataMessageCallbackService {

    @Override
    public final void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        PushManager.getInstance();
    }
}
