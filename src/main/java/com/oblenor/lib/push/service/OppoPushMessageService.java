/*
 * Handles data messages the same way as OppoPushAppService but extends the library's compatible
 * callback service: base processing runs first, then the PushManager singleton is fetched.
 */
package com.oblenor.lib.push.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import push.PushManager;

public final class OppoPushMessageService extends CompatibleDataMessageCallbackService {

    @Override
    public final void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        PushManager.getInstance();
    }
}
