package app.bluetooth.ble;

import com.oblenor.common.event.bluetooth.BleIndicateEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;

/**
 * Forwards indicate events to the bus.
 */
public final class IndicateCallback extends p0.c_2 {

    @Override
    public final void c() {
        LogUtil.d("onIndicateSuccess");
        BleIndicateEvent busCallback = (BleIndicateEvent) EventBus.get(BleIndicateEvent.class);
        busCallback.onIndicateSuccess();
    }

    @Override
    public final void b(r0.a_2 e) {
        LogUtil.d("onIndicateFailure code:{} description:{}", e.a, e.b);
        BleIndicateEvent busCallback = (BleIndicateEvent) EventBus.get(BleIndicateEvent.class);
        busCallback.onIndicateFailure(e);
        // A failed indicate resets the client, after the listeners have been notified.
        BleClient.resetState(this.client);
    }

    @Override
    public final void a(byte[] data) {
        LogUtil.d("onIndicateCharacteristicChanged data:{}",data);
        BleIndicateEvent busCallback = (BleIndicateEvent) EventBus.get(BleIndicateEvent.class);
        busCallback.onCharacteristicChanged(data);
    }

    public IndicateCallback(BleClient client) {
        super();
        this.client = client;
    }

    public final BleClient client;

}
