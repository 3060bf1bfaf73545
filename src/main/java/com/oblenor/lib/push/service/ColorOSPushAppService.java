/*
 * Subclasses the push SDK's app service with all three processMessage overloads delegating
 * straight to the base class and adding no behaviour of their own.
 */
package com.oblenor.lib.push.service;

import android.content.Context;

import com.heytap.mcssdk.AppPushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public final class ColorOSPushAppService extends AppPushService {

    @Override
    public void processMessage(Context context, AppMessage message) {
        // The caller's context is passed through unchanged, unlike the message service, which
        // hands data messages the application context.
        super.processMessage(context, message);
    }

    @Override
    public void processMessage(Context context, CommandMessage message) {
        super.processMessage(context, message);
    }

    @Override
    public void processMessage(Context context, SptDataMessage message) {
        super.processMessage(context, message);
    }

}
