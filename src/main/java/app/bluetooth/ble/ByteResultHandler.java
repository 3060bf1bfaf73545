/*
 * Wraps a byte-array callback so that at most one outcome, success or error, reaches it, and later
 * calls are only logged. The offset given to either constructor becomes the RequestBuffer id. The
 * command, flags and requestId travel with the handler for whoever dispatches it.
 */
package app.bluetooth.ble;

import com.oblenor.lib.log.LogUtil;

public final class ByteResultHandler extends RequestBuffer implements BytesCallback {

    public final BytesCallback callback;
    /**
     * Set by whichever of onSuccess or onError runs first; from then on both methods only log a
     * warning.
     */
    public boolean completed = false;
    public final int command;
    public final int requestId;
    public final int flags;

    public ByteResultHandler(int offset, int command, int flags, int requestId, byte[] payload, BytesCallback callback) {
        super(offset);
        this.command = command;
        this.callback = callback;
        this.flags = flags;
        // negative ids are moved further down by a random amount of 1000 to 10000
        if (requestId < 0){
            double i = Math.random() * 9.0 + 1.0;
            // Example: requestId -1 with Math.random() returning 0.5 gives i = 5.5, so the stored
            // id is -1 - 5500 = -5501. Non-negative ids are kept as given.
            this.requestId = requestId - (int) (i * 1000.0);
        }else{
            this.requestId = requestId;
        }
    }

    public ByteResultHandler(int offset, int command, int flags, boolean flag, int requestId, byte[] payload, BytesCallback callback) {
        super(offset);
        this.command = command;
        this.callback = callback;
        this.flags = flags;
        // negative ids are moved further down by a random amount of 1000 to 10000
        if (requestId < 0){
            double i = Math.random() * 9.0 + 1.0;
            this.requestId = requestId - (int) (i * 1000.0);
        }else{
            this.requestId = requestId;
        }
    }

    public final void onSuccess(byte[] payload) {
        LogUtil.d("onSuccess:{}",payload);
        // A null callback still marks the handler completed, so a later onError is swallowed as a
        // repeat too.
        if(!completed){
            completed = true;
            if(callback != null){
                callback.onSuccess(payload);
            }
        }else{
            LogUtil.w("repeat call onSuccess:{}",payload);
        }
    }

    public final void onError(Throwable t) {
        LogUtil.d("onError:{}",t);
        if(!completed){
            completed = true;
            if(callback != null){
                callback.onError(t);
            }
        }else{
            LogUtil.w("repeat call onError:{}",t);
        }
    }
}
