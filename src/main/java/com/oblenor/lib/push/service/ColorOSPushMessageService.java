/*
 * Wraps the push SDK's message service so each message type is first handled by the base class.
 * When PushManager's debug flag is set, the message is then logged verbosely.
 */
package com.oblenor.lib.push.service;

import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.oblenor.lib.log.LogUtil;

import push.PushManager;

public final class ColorOSPushMessageService extends PushService {

    @Override
    public void processMessage(Context context, CommandMessage message) {
        // Only command messages have their base handling guarded. An exception is logged by its
        // message, and the debug log below still runs.
        try {
            super.processMessage(context, message);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        if (PushManager.getInstance().debug) {
            LogUtil.v("process command message = {}", message.toString());
        }
    }

    @Override
    public void processMessage(Context context, AppMessage message) {
        super.processMessage(context, message);
        if (PushManager.getInstance().debug) {
            LogUtil.v("process app message = {}", message.toString());
        }
    }

    @Override
    public void processMessage(Context context, SptDataMessage message) {
        // Data messages are handed to the base class with the application context rather than the
        // caller's context.
        super.processMessage(context.getApplicationContext(), message);
        if (PushManager.getInstance().debug) {
            LogUtil.v("process app message = {}", message.toString());
        }
    }

}
