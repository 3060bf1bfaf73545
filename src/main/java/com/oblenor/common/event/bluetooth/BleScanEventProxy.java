/*
 * Turns each scan callback into one notifier per registration and posts it through EventDispatcher
 * with that registration's subscriber and the inherited isPostMainThread flag. All three methods
 * share the same guard, so a null registers collection silently drops the call.
 */
package com.oblenor.common.event.bluetooth;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import blenotifier.ScanFinishedNotifier;
import blenotifier.ScanStartedNotifier;
import blenotifier.ScanningNotifier;

import java.util.Collection;
import java.util.List;

/**
 * <pre>
 *     desc   : 扫描蓝牙设备
 * </pre>
 */
public class BleScanEventProxy extends EventProxy<BleScanEvent> implements BleScanEvent {

    /**
     * isStart is forwarded as is, so a false value still reaches every ScanStartedNotifier.
     */
    @Override
    public void onScanStarted(boolean isStart) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                ScanStartedNotifier notifier = new ScanStartedNotifier(this, register,isStart);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    /**
     * Each ScanningNotifier receives the single result passed in; with N registrations, N
     * notifiers are posted for each call.
     */
    @Override
    public void onScanning(UniBleDevice result) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                ScanningNotifier notifier = new ScanningNotifier(this, register,result);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    /**
     * The list object itself is passed to every ScanFinishedNotifier; an empty list is still
     * posted.
     */
    @Override
    public void onScanFinished(List<UniBleDevice> scanResultList) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                ScanFinishedNotifier notifier = new ScanFinishedNotifier(this, register,scanResultList);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
