/*
 * Guards a Packet callback so that at most one of onSuccess or onError is passed on, and any
 * repeat call is logged instead. The offset becomes the RequestBuffer id; WriteOnSubscribe passes
 * its request id here.
 */
package app.bluetooth.ble;

import com.oblenor.common.entity.Packet;
import com.oblenor.lib.log.LogUtil;

public final class EntityResultHandler extends RequestBuffer implements EntityCallback {

    /**
     * Holds the packet given at construction, which WriteOnSubscribe sets to the outgoing request.
     * onSuccess forwards its own argument, not this field.
     */
    public final Packet response;
    public final EntityCallback callback;
    public boolean completed = false;

    public EntityResultHandler(int offset,Packet response, EntityCallback callback) {
        super(offset);
        this.response = response;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Packet response) {
        LogUtil.d("onSuccess:{}",response);
        if(!completed){
            completed = true;
            if(callback != null){
                callback.onSuccess(response);
            }
        }else{
            LogUtil.w("repeat call onSuccess:{}",response);
        }
    }

    @Override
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
