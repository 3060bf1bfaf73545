/*
 * Runnable posted to a handler for one of two jobs, chosen by kind: kind 0 writes the next
 * fragment of a BLE request, and kind 1 delivers a socket reply to its waiting request. The Object
 * fields are slots whose meaning depends on the constructor used. For a write, run calls realWrite
 * with the next fragment number. For a reply, it finds the pending request by taskId, cancels its
 * timeout and optionally decrypts the message. It then calls the request's callback and finally
 * drops the entry.
 */
package app.bluetooth.ble;

import android.util.SparseArray;

import com.clj.fastble.data.BleDevice;
import com.melvilia.lib.crypto.XCryptoJNI;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.socket.PendingRequest;
import app.socket.SocketClient;
import app.support.AppInfo;

/**
 * 延迟任务：继续写入下一个分包，或分发 socket 收到的消息
 */
public final class BlufiPostTask implements Runnable {
    /**
     * Set only by the constructors: 0 for a write and 1 for a socket message; any value other than
     * 0 takes the socket branch.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;
    public final int taskId;

    public BlufiPostTask(BlufiWriteCallback writeCallback, BleDevice device, RequestBuffer request, int taskId) {
        kind = 0;
        this.owner = writeCallback;
        this.payload = device;
        this.extra = request;
        this.taskId = taskId;
    }

    public BlufiPostTask(SocketClient socketClient, int taskId, String uri, String message) {
        kind = 1;
        this.owner = socketClient;
        this.taskId = taskId;
        this.payload = uri;
        this.extra = message;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                BlufiWriteCallback writeCallback = (BlufiWriteCallback) owner;
                BleDevice device = (BleDevice) payload;
                RequestBuffer request = (RequestBuffer) extra;
                // For writes, taskId holds the fragment number just sent, so +1 selects the next
                // one. Example: a BlufiWriteCallback with sequence 2 posts this task and realWrite
                // receives 3.
                writeCallback.client.realWrite(device, writeCallback.client.serviceUuid.toString(), writeCallback.client.writeUuid.toString(), request, taskId + 1);
                break;
            }
            default: {
                SocketClient socketClient = (SocketClient) owner;
                String uri = (String) payload;
                String message = (String) this.extra;
                LogUtil.d("onMessageReceive taskId:{} uri:{} message:{}", this.taskId, uri, message);
                SparseArray<WeakReference<PendingRequest>> requests = socketClient.pendingRequests;
                int i = this.taskId;
                WeakReference<PendingRequest> weakRef = requests.get(i);
                // The request is held only weakly; if it is missing or already collected, nothing
                // is delivered, but the entry is still removed below.
                if (weakRef != null) {
                    PendingRequest entry = weakRef.get();
                    if (entry != null) {
                        if (entry.timeoutTask != null) {
                            // The timeout is cancelled before the callback runs, so it cannot fire
                            // after success has been reported.
                            AppInfo.getBackHandler().removeCallbacks(entry.timeoutTask);
                        }
                        // Decryption runs only when the client has encryption on and the message
                        // has at least two characters. The cipher version is read from the JSON
                        // returned by encrypt2local. An empty result becomes "{}", and on an
                        // exception the undecrypted message is passed on.
                        if (socketClient.encrypt && StringUtils.length(message) >= 2) {
                            try {
                                JSONObject localJson = new JSONObject(XCryptoJNI.encrypt2local(SocketClient.class.getName()));
                                String crypt = localJson.optString("cipherversion");
                                message = XCryptoJNI.decrypt__SWIG_0(crypt, message);
                                if (StringUtils.isEmpty(message)) {
                                    message = "{}";
                                }
                            } catch (Exception e) {
                                LogUtil.e("{}", new Object[]{e});
                            }
                        }
                        LogUtil.d("result:{}", message);
                        entry.callback.onSuccess(message);
                    }
                }
                // Removed whether or not a live request was found, so each taskId is answered at
                // most once.
                requests.remove(i);
                break;
            }
        }
    }
}
