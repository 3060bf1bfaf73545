/*
 * Relays fastble write progress and failures to BleWriteEvent listeners; a write failure is
 * forwarded and then resets the shared BleClient.
 */
package app.bluetooth.ble;

import com.oblenor.common.event.bluetooth.BleWriteEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;

public final class WriteCallback extends com.clj.fastble.callback.BleWriteCallback {

    @Override
    public final void onWriteFailure(com.clj.fastble.exception.BleException e) {
        LogUtil.d("onWriteFailure code:{} description:{}",e.getCode(),e.getDescription());
        LogUtil.d("onWriteFailure exception{}", e.toString());
        BleWriteEvent busCallback = EventBus.get(BleWriteEvent.class);
        busCallback.onWriteFailure(e);
        BleClient.resetState(this.client);
    }

    @Override
    public final void onWriteSuccess(int current, int total, byte[] justWrite) {
        // Forwarded for every call fastble makes, with current, total and justWrite unchanged, so
        // listeners can follow progress across chunks.
        LogUtil.d("onWriteSuccess current:{} total:{} justWrite:{}",current,total,justWrite);
        BleWriteEvent busCallback = EventBus.get(BleWriteEvent.class);
        busCallback.onWriteSuccess(current,total,justWrite);
    }

    public WriteCallback(BleClient client) {
        super();
        this.client = client;
    }

    public final BleClient client;
}
