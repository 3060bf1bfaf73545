/*
 * Relays fastble read results to BleReadEvent listeners on the event bus; a read failure is
 * forwarded and then resets the shared BleClient state.
 */
package app.bluetooth.ble;

import com.oblenor.common.event.bluetooth.BleReadEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;

public final class ReadCallback extends com.clj.fastble.callback.BleReadCallback {

    @Override
    public final void onReadSuccess(byte[] data) {
        LogUtil.d("onReadSuccess data:{}",data);
        BleReadEvent busCallback = EventBus.get(BleReadEvent.class);
        // The same data array is passed on as received, with no copy or parsing here.
        busCallback.onReadSuccess(data);
    }

    @Override
    public final void onReadFailure(com.clj.fastble.exception.BleException e) {
        LogUtil.d("onReadFailure code:{} description:{}",e.getCode(),e.getDescription());
        BleReadEvent busCallback = EventBus.get(BleReadEvent.class);
        busCallback.onReadFailure(e);
        BleClient.resetState(this.client);
    }

    public ReadCallback(BleClient client) {
        super();
        this.client = client;
    }

    public final BleClient client;
}
