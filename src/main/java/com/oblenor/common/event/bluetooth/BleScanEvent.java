/*
 * Declares scan callbacks: a boolean start flag, one UniBleDevice per onScanning call, and a List
 * of UniBleDevice at the end. The latter two are annotated @NonNull.
 */
package com.oblenor.common.event.bluetooth;

import androidx.annotation.NonNull;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

import java.util.List;

/**
 * <pre>
 *     desc   : 扫描蓝牙设备
 * </pre>
 */
@Event
public interface BleScanEvent extends EventBusSubscriber {
    void onScanStarted(boolean isStart);

    void onScanning(@NonNull UniBleDevice result);

    void onScanFinished(@NonNull List<UniBleDevice> scanResultList);

}
