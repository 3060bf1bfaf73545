/*
 * Turns fastble connection callbacks into BleGattEvent calls on the event bus and keeps the shared
 * BleClient in step with the link. A successful connect records the device and BluetoothGatt on
 * the client, raises the connection priority, sets the write characteristic's write type and posts
 * a follow-up task to the main handler. A failed connect resets the client state, while a
 * disconnect is only logged and forwarded. The characteristic and connection-state overrides call
 * the fastble base first and then log.
 */
package app.bluetooth.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.clj.fastble.data.BleDevice;
import com.oblenor.common.event.bluetooth.BleGattEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;

import androidx.constraintlayout.motion.widget.ActionDispatcher;
import app.support.AppInfo;

public final class GattCallback extends com.clj.fastble.callback.BleGattCallback {

    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onConnectFail(BleDevice device, com.clj.fastble.exception.BleException e) {
        LogUtil.d("onConnectFail name:{} mac:{} rssi:{} key:{} scanRecord:{} timestampNanos:{} device:{}",device.getName(), device.getMac(), device.getRssi(), device.getKey(), device.getScanRecord(), device.getTimestampNanos(), device.getDevice());
        LogUtil.d("onConnectFail code:{} description:{}",e.getCode(),e.getDescription());
        BleGattEvent busCallback = EventBus.get(BleGattEvent.class);
        busCallback.onConnectFail(device,e);
        // Runs after the bus call, so listeners are notified before the client is reset.
        BleClient.resetState(this.client);
    }

    @Override
    public final void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
        LogUtil.d("onConnectSuccess status:{} name:{} mac:{} rssi:{} key:{} scanRecord:{} timestampNanos:{} device:{} gatt:{}",status,device.getName(),device.getMac(),device.getRssi(),device.getKey(),device.getScanRecord(),device.getTimestampNanos(),device.getDevice(),gatt);
        BleGattEvent busCallback = EventBus.get(BleGattEvent.class);
        busCallback.onConnectSuccess(device,gatt,status);
        BleClient client = this.client;
        // GattTask later reads client.gatt and client.connectedDevice, so both fields are written
        // here before any follow-up work is posted.
        client.connectedDevice = device;
        client.gatt = gatt;
        // In the Android API, 1 is BluetoothGatt.CONNECTION_PRIORITY_HIGH.
        gatt.requestConnectionPriority(1);
        // If the service or the write characteristic is missing, the connection still goes on and
        // the write type is left unchanged.
        BluetoothGattService bluetoothGattService = gatt.getService(client.serviceUuid);
        if(bluetoothGattService != null){
            BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(client.writeUuid);
            if(bluetoothGattCharacteristic != null){
                // In the Android API, 2 is BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, a write
                // that waits for the peripheral's response.
                bluetoothGattCharacteristic.setWriteType(2);
            }
        }
        // Posted to the main handler rather than run inline, so it runs after this callback
        // returns and after the client fields above are set.
        ActionDispatcher task = new ActionDispatcher(25,this, device);
        AppInfo.getMainHandler().post(task);
    }

    @Override
    public final void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        LogUtil.d("onDisConnected isActiveDisConnected:{} status:{} name:{} mac:{} rssi:{} key:{} scanRecord:{} timestampNanos:{} device:{} gatt:{}", isActiveDisConnected,status,device.getName(),device.getMac(),device.getRssi(),device.getKey(),device.getScanRecord(),device.getTimestampNanos(),device.getDevice(),gatt);
        BleGattEvent busCallback = EventBus.get(BleGattEvent.class);
        // Unlike the failure paths, a disconnect does not call BleClient.resetState.
        busCallback.onDisConnected(isActiveDisConnected,device,gatt,status);
    }

    @Override
    public final void onStartConnect() {
        LogUtil.d("onStartConnect");
        BleGattEvent busCallback = EventBus.get(BleGattEvent.class);
        busCallback.onStartConnect();
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        LogUtil.d("onCharacteristicChanged gatt:{} characteristic",gatt,characteristic);
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        LogUtil.d("onCharacteristicRead gatt:{} characteristic:{} status:{}",gatt,characteristic,status);
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        LogUtil.d("onCharacteristicWrite gatt:{} characteristic:{} status:{}",gatt,characteristic,status);
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        LogUtil.d("onConnectionStateChange gatt:{} status:{} newState:{}",gatt,status,newState);
    }

    public GattCallback(BleClient client) {
        super();
        this.client = client;
    }

    /**
     * Client whose connection fields this callback fills in on success and resets on failure.
     */
    public final BleClient client;
}
