/*
 * Declares the @Event subscriber contract for a pushed feedback message, delivered as an int
 * msg_id plus a String msg.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;

@Event
public interface FeedbackMessageEvent extends EventBusSubscriber {
    void onMessagePush(int msg_id, String msg);
}
