/*
 * Relays the scan start to BleScanEvent listeners. When a scan ends, it wraps every found
 * BleDevice in a UniBleDevice and schedules a task with that list 100 ms later. Devices reported
 * one at a time during scanning are ignored.
 */
package app.bluetooth.ble;

import com.clj.fastble.data.BleDevice;
import com.oblenor.common.event.bluetooth.BleScanEvent;
import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;

import androidx.constraintlayout.helper.widget.PostedAction;

import java.util.LinkedList;
import java.util.List;

public final class ScanCallback extends com.clj.fastble.callback.BleScanCallback {

    @Override
    public final void onScanning(BleDevice bleDevice){

    }

    public final void onScanStarted(boolean success) {
        LogUtil.d("onScanStarted:{}",success);
        BleScanEvent busCallback = EventBus.get(BleScanEvent.class);
        busCallback.onScanStarted(success);
    }

    @Override
    public final void onScanFinished(List list) {
        int length;
        // A null result list is treated as empty, so the size logs 0 and an empty list is still
        // posted.
        if(list != null){
            length = list.size();
        }else{
            length = 0;
        }
        LogUtil.d("onScanFinished list size:{}",length);
        LinkedList devices = new LinkedList<>();
        if(list != null){
            for(Object object:list){
                BleDevice bleDevice = (BleDevice) object;
                UniBleDevice device = new UniBleDevice(bleDevice);
                devices.add(device);
            }
        }

        // The converted list is handed to a PostedAction run through BleClient.postDelayed2 after
        // 100 ms, rather than being published directly from this callback.
        Runnable runnable = new PostedAction(devices,17);
        BleClient.postDelayed2(runnable,100L);
    }

    public ScanCallback(BleClient client) {
        super();
        this.client = client;
    }

    public final BleClient client;
}
