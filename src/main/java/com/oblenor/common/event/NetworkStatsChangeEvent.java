/*
 * Subscriber contract, marked @Event, for network status: a disconnect with no data and a connect
 * that reports the NetworkType.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.utils.NetworkType;

@Event
public interface NetworkStatsChangeEvent extends EventBusSubscriber {
    void onDisconnected();

    void onConnected(NetworkType networkType);
}
