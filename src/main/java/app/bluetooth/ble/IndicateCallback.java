/*
 * Relays fastble indicate callbacks to BleIndicateEvent listeners on the event bus. Success and
 * incoming characteristic data are only logged and forwarded, while a failure is forwarded and
 * then resets the shared BleClient.
 */
package app.bluetooth.ble;

import com.oblenor.common.event.bluetooth.BleIndicateEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;

public final class IndicateCallback extends com.clj.fastble.callback.BleIndicateCallback {

    @Override
    public final void onIndicateSuccess() {
        LogUtil.d("onIndicateSuccess");
        BleIndicateEvent busCallback = EventBus.get(BleIndicateEvent.class);
        busCallback.onIndicateSuccess();
    }

    @Override
    public final void onIndicateFailure(com.clj.fastble.exception.BleException e) {
        LogUtil.d("onIndicateFailure code:{} description:{}", e.getCode(), e.getDescription());
        BleIndicateEvent busCallback = EventBus.get(BleIndicateEvent.class);
        busCallback.onIndicateFailure(e);
        // Runs after the bus call, so listeners are notified before BleClient.resetState touches
        // the client.
        BleClient.resetState(this.client);
    }

    @Override
    public final void onCharacteristicChanged(byte[] data) {
        LogUtil.d("onIndicateCharacteristicChanged data:{}",data);
        BleIndicateEvent busCallback = EventBus.get(BleIndicateEvent.class);
        // The raw data array is passed on as received; no parsing happens here.
        busCallback.onCharacteristicChanged(data);
    }

    public IndicateCallback(BleClient client) {
        super();
        this.client = client;
    }

    public final BleClient client;

}
