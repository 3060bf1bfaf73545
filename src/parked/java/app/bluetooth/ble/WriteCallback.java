package app.bluetooth.ble;

import com.oblenor.common.event.bluetooth.BleWriteEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;

/**
 * Forwards write progress and failures to the bus.
 */
public final class WriteCallback extends p0.k_2 {

    @Override
    public final void a(r0.a_2 e) {
        LogUtil.d("onWriteFailure code:{} description:{}",e.a,e.b);
        LogUtil.d("onWriteFailure exception{}", e.toString());
        BleWriteEvent busCallback = (BleWriteEvent) EventBus.get(BleWriteEvent.class);
        busCallback.onWriteFailure(e);
        // Any write failure resets the client's state.
        BleClient.resetState(this.client);
    }

    @Override
    public final void b(int current, int total, byte[] justWrite) {
        LogUtil.d("onWriteSuccess current:{} total:{} justWrite:{}",current,total,justWrite);
        BleWriteEvent busCallback = (BleWriteEvent) EventBus.get(BleWriteEvent.class);
        busCallback.onWriteSuccess(current,total,justWrite);
    }

    public WriteCallback(BleClient client) {
        super();
        this.client = client;
    }

    public final BleClient client;
}
