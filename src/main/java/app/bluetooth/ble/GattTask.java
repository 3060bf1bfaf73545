/*
 * Runnable that MtuCallback posts after a successful MTU change, carrying that callback and an
 * action number. Action 0 looks up the notify characteristic on the client's current GATT service
 * and, if it is found, schedules a follow-up task 150 ms later. Every other action publishes
 * onGattReady on the event bus with the client's connected device.
 */
package app.bluetooth.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.oblenor.common.event.bluetooth.BleGattEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;

import androidx.constraintlayout.motion.widget.ActionDispatcher;
import app.support.AppInfo;

public final class GattTask implements Runnable {

    @Override
    public final void run() {
        int action = this.action;
        MtuCallback owner = this.owner;
        switch (action) {
            case 0:
                BleClient client = owner.client;
                BluetoothGatt gatt = client.gatt;
                // With no BluetoothGatt stored on the client, the task does nothing and logs
                // nothing.
                if(gatt != null){
                    BluetoothGattService service = gatt.getService(client.serviceUuid);
                    if(service != null){
                        AppInfo.ensureApp();
                        LogUtil.d("设置notify");
                        BluetoothGattCharacteristic notifyCharact = service.getCharacteristic(client.notifyUuid);
                        LogUtil.d("notifyCharact:{}", notifyCharact);
                        // These logged numbers are the Android BluetoothGattCharacteristic
                        // property bit values, printed next to the characteristic's properties
                        // mask below for comparison.
                        LogUtil.d("PROPERTY_READ:{}",2);
                        LogUtil.d("PROPERTY_WRITE:{}",8);
                        LogUtil.d("PROPERTY_INDICATE:{}",32);
                        LogUtil.d("PROPERTY_NOTIFY:{}",16);
                        if(notifyCharact != null){
                            LogUtil.d("notifyCharact:{} properties:{}",notifyCharact,notifyCharact.getProperties());
                            LogUtil.d("设置write");
                            Runnable runnable = new ActionDispatcher(26,owner,notifyCharact);
                            // Scheduled through BleClient.postDelayed2 after 150 ms instead of
                            // running on this thread; the task receives the MtuCallback and the
                            // notify characteristic.
                            BleClient.postDelayed2(runnable,150L);
                        }else{
                            LogUtil.d("设置失败 BluetoothGattCharacteristic = null");
                        }
                    }else{
                        LogUtil.d("设置失败 service = null");
                    }
                }
                break;
            default:
                BleGattEvent busCallback = EventBus.get(BleGattEvent.class);
                // connectedDevice is the value GattCallback stored when the connection succeeded.
                busCallback.onGattReady(owner.client.connectedDevice);
                break;
        }
    }

    public GattTask(MtuCallback callback, int action) {
        this.action = action;
        this.owner = callback;
    }

    public final int action;
    public final MtuCallback owner;
}
