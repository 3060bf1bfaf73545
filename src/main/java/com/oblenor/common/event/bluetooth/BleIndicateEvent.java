/*
 * Declares three callbacks: incoming data as a byte array, plus success and failure results for
 * indicate, the failure carrying a fastble BleException.
 */
package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

import com.clj.fastble.exception.BleException;

@Event
public interface BleIndicateEvent extends EventBusSubscriber {

    /**
     * 蓝牙数据接收
     */
    void onCharacteristicChanged(byte[] data);

    void onIndicateSuccess();

    void onIndicateFailure(BleException exception);
}
