/*
 * Asks the user to turn Bluetooth on from a fragment and routes the result back to the listener
 * registered for that fragment. requestEnable puts a weak fragment key and its listener into the
 * static map shared by every instance, then starts ACTION_REQUEST_ENABLE with request code 21. The
 * result only reaches a listener when the fragment's result handling passes the fragment and the
 * result code to onBluetoothResult. That method walks the map, drops entries whose fragment has
 * been collected, and notifies and removes the entries that match.
 */
package app.support;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import androidx.collection.ArrayMap;

import com.oblenor.common.app.BaseCompatFragment;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public final class BluetoothPermissionManager {
    //等待授权结果的回调，以发起请求的Fragment为键
    public static final ArrayMap<WeakReference<Object>, BluetoothCallbackHolder> callbacks =
            new ArrayMap();

    //蓝牙适配器。
    public final BluetoothAdapter bluetoothAdapter =
            ((BluetoothManager) ActivityRegistry.getApp()
                    .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

    /**
     * 请求授权。
     *
     * @param fragment    当执行命令的时候会根据该Fragment查找是否还存活，如果不存活则不会回调结果。
     * @param callback 申请蓝牙权限的结果回调。
     */
    public void requestEnable(BaseCompatFragment fragment, BluetoothListener callback) {
        // A null fragment registers nothing and starts nothing, so its listener is never called.
        // Each call adds a new WeakReference key, so two requests from the same fragment leave two
        // entries.
        if (fragment != null) {
            //noinspection SpellCheckingInspection
            callbacks.put(new WeakReference<>(fragment), new BluetoothCallbackHolder(this, callback));
            fragment.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 21);
        }
    }

    /**
     * 把授权后的结果通知各个调用者。
     *
     * @param target     权限相关的动作在这个Fragment里进行。
     * @param resultCode 授权结果。
     */
    public static void onBluetoothResult(Object target, int resultCode) {
        // An explicit iterator lets entries be removed during the walk.
        Iterator<Map.Entry<WeakReference<Object>, BluetoothCallbackHolder>> iterator =
                callbacks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<Object>, BluetoothCallbackHolder> entry = iterator.next();
            Object requester = entry.getKey() == null ? null : entry.getKey().get();
            BluetoothCallbackHolder callback = entry.getValue();

            //持有的Fragment不存在了，所以不用回掉结果了，把持有者移除。
            if (requester == null) {
                // Collected requesters are purged on any result, even one meant for another
                // fragment.
                iterator.remove();
            }
            //找到对应的Fragment了。
            else if (target == requester) {
                // The match is by identity, so target must be the same fragment object. Every
                // matching entry is notified and removed, so a fragment that asked twice has both
                // listeners called. An entry with a null holder is removed without notification.
                if (callback != null) {
                    BluetoothListener listener = callback.callback;
                    //把结果分别通知调用者。
                    //noinspection SpellCheckingInspection
                    if (Activity.RESULT_OK == resultCode) {
                        LogUtil.d("允许蓝牙");
                        listener.onAllow();
                    } else {
                        LogUtil.d("禁止蓝牙");
                        listener.onForbid();
                    }
                }
                //一次性的，不用持有了。
                iterator.remove();
            }
        }
    }
}
