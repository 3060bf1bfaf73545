// Stand-in for FastBle (com.clj.fastble, not served): told whether notifications were switched on, then of each changed value.
package com.clj.fastble.callback;

import android.os.Handler;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    private String key;
    private Handler handler;

    public void setKey(String key) {
        this.key = key;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
