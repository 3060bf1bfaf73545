/*
 * Declares two callbacks: the mtu value as an int, or a BleException when setting it fails.
 */
package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

import com.clj.fastble.exception.BleException;

@Event
public interface BleMtuChangedEvent extends EventBusSubscriber {
    void onMtuChanged(int mtu);

    void onSetMTUFailure(BleException exception);
}
