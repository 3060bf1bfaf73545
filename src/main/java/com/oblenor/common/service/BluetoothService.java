/*
 * Watches Bluetooth discovery for logging. onCreate looks up the default adapter, registers an
 * inner receiver for device-found, discovery-started and discovery-finished broadcasts, and
 * cancels any discovery already running. The receiver logs each event and stores the last found
 * device in the outer device field, which it shares with the service. The receiver stays
 * registered from onCreate to onDestroy. onBind returns no binder, so the service is only started,
 * not bound.
 */
package com.oblenor.common.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.support.AppInfo;

import com.oblenor.common.base.BaseService;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

/**
 * 功能描述: 蓝牙服务
 */
public class BluetoothService extends BaseService {
    /**
     * Null when the device has no Bluetooth adapter; onCreate skips adapter calls in that case.
     */
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Kept in a field so the same instance registered in onCreate can be passed to
     * unregisterReceiver2 in onDestroy.
     */
    public DiscoveryBluetoothBroadcast discoveryReceiver;
    /**
     * Last device reported by ACTION_FOUND, overwritten by each discovery result.
     */
    public BluetoothDevice device;
    public IntentFilter intentFilter;

    @Override
    public void onCreate() {
        super.onCreate();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.getBondedDevices();
        }
        discoveryReceiver = new DiscoveryBluetoothBroadcast();
        intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered here and unregistered in onDestroy.
        AppInfo.registerReceiver2(discoveryReceiver, intentFilter);
        // Runs after registration, so the discovery-finished broadcast caused by this cancel can
        // still reach the receiver.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery(); //正在搜索时取消搜索
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        // Null means clients that bind get no interface to call.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
        // the service ends.
        AppInfo.unregisterReceiver2(discoveryReceiver);
        super.onDestroy();
    }

    public class DiscoveryBluetoothBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null or empty action becomes "", because a Java switch on a null String throws
            // NullPointerException; "" then falls to the default branch.
            String intenAction = StringUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
            switch (intenAction) {
                case BluetoothDevice.ACTION_FOUND:
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Bond state picks the log text: bonding, already bonded, or newly found with
                    // no bond; any other state is ignored.
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_BONDING:
                            LogUtil.d("onReceive: {} 正在绑定 地址:{}", device.getName(), device.getAddress());
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            LogUtil.d("onReceive: {} 已绑定 地址:{}", device.getName(), device.getAddress());
                            break;
                        case BluetoothDevice.BOND_NONE:
                            LogUtil.d("onReceive: {} 被发现 地址:{}", device.getName(), device.getAddress());
                            break;
                        default:
                            break;
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    LogUtil.d("onReceive: 搜索开始...");
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    LogUtil.d("onReceive: 搜索结束");
                    break;
                default:
                    break;
            }
        }

    }
}
