/*
 * Handles the result of an MTU request for a BleClient. On success it stores a usable packet
 * length on the client, publishes the change and posts GattTask action 0 to the back handler to
 * continue notify setup. On failure it publishes the error and asks the client to configure the
 * MTU again.
 */
package app.bluetooth.ble;

import com.oblenor.common.event.bluetooth.BleMtuChangedEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;

import app.support.AppInfo;

public final class MtuCallback extends com.clj.fastble.callback.BleMtuChangedCallback {

    @Override
    public final void onSetMTUFailure(com.clj.fastble.exception.BleException e) {
        LogUtil.d("onSetMTUFailure code:{} description:{}",e.getCode(),e.getDescription());
        BleMtuChangedEvent busCallback = EventBus.get(BleMtuChangedEvent.class);
        busCallback.onSetMTUFailure(e);
        // configureMtu runs before ensureApp, so the next MTU attempt is requested first.
        this.client.configureMtu();
        AppInfo.ensureApp();
    }

    @Override
    public final void onMtuChanged(int mtu) {
        LogUtil.d("onMtuChanged 设置蓝牙mtu成功 mtu:{}",mtu);
        // usable packet length is the MTU minus 4 bytes, but never below 7
        int packetLength = mtu - 4;
        this.client.mtu = packetLength;
        // Example: mtu 23 gives 19, and mtu 10 gives 6, which is raised to 7.
        if (packetLength < 7) {
            this.client.mtu = 7;
        }

        LogUtil.d("设备连接初始化成功 packageLengthLimit:{}",this.client.mtu);
        BleMtuChangedEvent busCallback = EventBus.get(BleMtuChangedEvent.class);
        // The bus receives the raw mtu, not the reduced length stored on the client.
        busCallback.onMtuChanged(mtu);
        Runnable runnable = new GattTask(this,0);
        AppInfo.getBackHandler().post(runnable);
    }

    public MtuCallback(BleClient client) {
        super();
        this.client = client;
    }

    public final BleClient client;
}
