// Stand-in for FastBle (com.clj.fastble, not served): told the MTU the link settled on, or why setting it failed.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
