/*
 * Declares the BLE connection callbacks that BleGattEventProxy relays. The proxy passes the
 * fastble BleDevice, the BluetoothGatt and the int status through as given.
 */
package com.oblenor.common.event.bluetooth;

import android.bluetooth.BluetoothGatt;

import androidx.annotation.NonNull;

import com.clj.fastble.data.BleDevice;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

import com.clj.fastble.exception.BleException;

/**
 * <pre>
 *     desc   : 设备连接申请
 * </pre>
 */
@Event
public interface BleGattEvent extends EventBusSubscriber {

    /**
     * Takes no arguments, so the proxy builds its notifier from just itself and the registration.
     */
    void onStartConnect();

    /**
     * 蓝牙连接失败
     */
    void onConnectFail(@NonNull BleDevice bleDevice, BleException exception);

    /**
     * 蓝牙连接成功
     */
    void onConnectSuccess(@NonNull BleDevice bleDevice, @NonNull BluetoothGatt gatt, int status);

    /**
     * 蓝牙连接断开
     */
    void onDisConnected(boolean isActiveDisConnected, @NonNull BleDevice bleDevice,
                        @NonNull BluetoothGatt gatt, int status);

    /**
     * Carries only the BleDevice, unlike the success and disconnect callbacks, which also pass
     * gatt and status.
     */
    void onGattReady(@NonNull BleDevice bleDevice);
}
