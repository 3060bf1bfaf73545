/*
 * Broadcasts network connect and disconnect calls to all registered NetworkStatsChangeEvent
 * subscribers. Each method reads the inherited registers map once and does nothing when it is
 * null. For every EventWrapper it posts a new notifier task through EventDispatcher, along with
 * the wrapper's subscriber and the inherited isPostMainThread flag.
 */
package com.oblenor.common.event;

import app.eventdispatch.NetworkConnectedNotifier;
import app.eventdispatch.NetworkDisconnectedNotifier;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.utils.NetworkType;

import java.util.Map;

public class NetworkStatsChangeEventProxy extends EventProxy<NetworkStatsChangeEvent> implements NetworkStatsChangeEvent {
    @Override
    public void onConnected(NetworkType networkType) {
        Map<NetworkStatsChangeEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // The same networkType reference goes into every task, so all subscribers reached
                // by one call receive one value.
                NetworkConnectedNotifier task = new NetworkConnectedNotifier(this, register, networkType);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onDisconnected() {
        Map<NetworkStatsChangeEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // Disconnect carries no payload, so the task holds only this proxy and the
                // wrapper.
                NetworkDisconnectedNotifier task = new NetworkDisconnectedNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
