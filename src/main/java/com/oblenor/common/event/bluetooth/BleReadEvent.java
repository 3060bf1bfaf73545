/*
 * Declares the read result callbacks: the bytes read on success, or a BleException on failure.
 */
package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

import com.clj.fastble.exception.BleException;

@Event
public interface BleReadEvent extends EventBusSubscriber {

    void onReadSuccess(byte[] data);

    void onReadFailure(BleException exception);
}
