/*
 * Subscriber contract, marked @Event, for a pushed message delivered as a single Packet.
 */
package com.oblenor.common.event;

import com.oblenor.common.entity.Packet;
import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;

@Event
public interface PushMessageEvent extends EventBusSubscriber {
    void onMessagePush(Packet msg);
}
