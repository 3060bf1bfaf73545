/*
 * Forwards each of the five connection callbacks to all registrations by wrapping the arguments in
 * a matching notifier from blenotifier and posting it through EventDispatcher. Every method
 * repeats one pattern. A null registers makes the call a no-op; otherwise each EventWrapper gets
 * its own notifier bound to this proxy and the wrapper. The post also receives the wrapper's
 * subscriber and the inherited isPostMainThread flag.
 */
package com.oblenor.common.event.bluetooth;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import blenotifier.ConnectFailNotifier;
import blenotifier.ConnectStartNotifier;
import blenotifier.ConnectSuccessNotifier;
import blenotifier.DisconnectedNotifier;
import blenotifier.GattReadyNotifier;

import java.util.Collection;

import com.clj.fastble.exception.BleException;

/**
 * <pre>
 *     desc   : 设备连接申请
 * </pre>
 */
public class BleGattEventProxy extends EventProxy<BleGattEvent> implements BleGattEvent {

    /**
     * ConnectStartNotifier is built from the proxy and the registration alone, since the callback
     * has no parameters.
     */
    @Override
    public void onStartConnect() {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                ConnectStartNotifier notifier = new ConnectStartNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    /**
     * 蓝牙连接失败
     */
    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        // bleDevice and exception reach each ConnectFailNotifier as given; nothing here checks
        // either one for null.
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                ConnectFailNotifier notifier = new ConnectFailNotifier(this, register,bleDevice,exception);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                // Argument order follows the interface: device, gatt, then status.
                ConnectSuccessNotifier notifier = new ConnectSuccessNotifier(this, register,bleDevice,gatt,status);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                // isActiveDisConnected goes first, ahead of device, gatt and status, mirroring the
                // callback's parameter order.
                DisconnectedNotifier notifier = new DisconnectedNotifier(this, register,isActiveDisConnected,bleDevice,gatt,status);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    /**
     * With three registrations, three GattReadyNotifier instances are built, each given the same
     * bleDevice reference.
     */
    @Override
    public void onGattReady(BleDevice bleDevice) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                GattReadyNotifier notifier = new GattReadyNotifier(this, register,bleDevice);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
