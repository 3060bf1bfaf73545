/*
 * Declares write callbacks: success reports current and total counts plus the bytes just written,
 * and failure reports a BleException.
 */
package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

import com.clj.fastble.exception.BleException;

@Event
public interface BleWriteEvent extends EventBusSubscriber {

    void onWriteSuccess(int current, int total, byte[] justWrite);

    void onWriteFailure(BleException exception);
}
