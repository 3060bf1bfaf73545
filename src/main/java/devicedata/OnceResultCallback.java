package devicedata;

import com.oblenor.common.entity.Packet;
import com.oblenor.lib.log.LogUtil;

import java.lang.ref.WeakReference;

import app.bluetooth.ble.EntityCallback;

/**
 * A request packet published over MQTT and waiting for its reply: the reply or the error reaches
 * the callback once. The publish step reads the same state as packet, messageNumber, timeoutRef
 * and timeout.
 */
public class OnceResultCallback implements EntityCallback {
    public final Packet request;
    /** Random number the message is published under. */
    public int retryCount;
    /** The posted timeout of this request; cleared once it has fired or been handled. */
    public WeakReference<Runnable> weakCallback;
    public final long timeoutMillis;
    public final EntityCallback callback;
    private boolean completed;

    public OnceResultCallback(Packet request, long timeoutMillis, EntityCallback callback) {
        this.request = request;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    @Override
    public final synchronized void onSuccess(Packet packet) {
        if (completed) {
            LogUtil.w("repeat call onSuccess:{}", packet);
            return;
        }
        completed = true;
        if (callback != null) {
            callback.onSuccess(packet);
        }
    }

    @Override
    public final synchronized void onError(Throwable t) {
        if (completed) {
            LogUtil.w("repeat call onError:{}", t);
            return;
        }
        completed = true;
        if (callback != null) {
            callback.onError(t);
        }
    }

    public final void onFailure(Exception e) {
        onError(e);
    }

    public final Packet getPacket() {
        return request;
    }

    public final int getMessageNumber() {
        return retryCount;
    }

    public final void setMessageNumber(int number) {
        this.retryCount = number;
    }

    public final WeakReference<Runnable> getTimeoutRef() {
        return weakCallback;
    }

    public final void setTimeoutRef(WeakReference<Runnable> ref) {
        this.weakCallback = ref;
    }

    public final long getTimeout() {
        return timeoutMillis;
    }
}
