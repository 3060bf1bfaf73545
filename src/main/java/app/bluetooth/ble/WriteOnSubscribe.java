/*
 * Turns a subscription into a BLE request: the map passed as headers is serialized to JSON and
 * sent as the body of a call packet to the given path. The packet is wrapped in an
 * EntityResultHandler whose BlufiResponseCallback holds the emitter, and that handler is posted to
 * the back handler. As a result, subscribe emits nothing itself, and results arrive later through
 * that callback.
 */
package app.bluetooth.ble;

import com.clj.fastble.data.BleDevice;
import com.oblenor.common.entity.PayloadPacket;
import com.oblenor.common.entity.Packet;
import com.oblenor.lib.log.LogUtil;

import androidx.constraintlayout.motion.widget.ActionDispatcher;
import app.network.JsonCodec;
import app.support.AppInfo;

import java.util.HashMap;
import java.util.Map;

public final class WriteOnSubscribe implements io.reactivex.ObservableOnSubscribe {

    public final BleClient client;
    public final Map headers;
    public final String path;
    public final boolean encrypted;
    public final BleDevice device;

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter){
        BleClient client = this.client;
        String jsonData = ((JsonCodec)client.jsonConverter).toJson(this.headers);
        LogUtil.json(jsonData);
        // Example: a counter at 5 yields request id 5 and leaves the counter at 6. The id is used
        // both as the packet identifier "5" and as the handler's RequestBuffer id.
        int requestId = client.pendingCount.getAndIncrement();
        PayloadPacket payloadPacket = new PayloadPacket();
        payloadPacket.setUri(this.path);
        // getBytes() encodes with the platform default charset.
        payloadPacket.setBody(jsonData.getBytes());
        payloadPacket.setIdentifier(String.valueOf(requestId));
        payloadPacket.getHeards().remove("content-type");
        payloadPacket.getHeards().remove("content-encoding");
        LogUtil.d("payload:{}",payloadPacket);
        LogUtil.d("realBody:{}",jsonData);
        Packet message = new Packet();
        message.setActionCall();
        message.setPayload(payloadPacket);
        LogUtil.d("message:{}",message);
        EntityResultHandler request = new EntityResultHandler(requestId, message, new BlufiResponseCallback(client, emitter, encrypted, message));
        LogUtil.d("realRequest device:{} request:{}",device,request);
        ActionDispatcher runnable = new ActionDispatcher(22,client,request);
        AppInfo.getBackHandler().post(runnable);
    }

    public WriteOnSubscribe(BleClient client, HashMap headers, String path, BleDevice device) {
        this.client = client;
        this.headers = headers;
        this.path = path;
        // encrypted is false for every instance and is passed as false to BlufiResponseCallback.
        this.encrypted = false;
        this.device = device;
    }
}
