/*
 * Two entry points: onSystemPush gets raw content and its source string, and onMessagePush gets an
 * already built Packet.
 */
package app.push;

import android.content.Context;

import com.oblenor.common.entity.Packet;

/**
 * Receives what the push channels deliver: a clicked system notification, or a message packet.
 */
public interface SystemPushCallback {

    void onSystemPush(Context context, String content, String from);

    void onMessagePush(Packet packet);
}
