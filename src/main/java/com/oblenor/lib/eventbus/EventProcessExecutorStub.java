/*
 * Receiving side of EventProcessExecutor: it unpacks binder transactions and passes the event
 * Bundle to processEvent.
 */
package com.oblenor.lib.eventbus;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EventProcessExecutorStub extends Binder implements EventProcessExecutor {

    public static final int NO_CODE = 0;

    public EventProcessExecutorStub() {
        // Registering the descriptor lets queryLocalInterface return this object within the same
        // process, so same-process callers skip marshalling.
        this.attachInterface(this, "com.oblenor.lib.eventbus.EventProcessExecutor");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != IBinder.INTERFACE_TRANSACTION) {
            // Code 1 is the only transaction handled here. It assumes this stub is a
            // DefaultEventCallback, and the cast fails for any other subclass.
            if (code == 1) {
                data.enforceInterface("com.oblenor.lib.eventbus.EventProcessExecutor");
                Bundle bundle;
                // A leading int says whether a Bundle follows: 0 means null; any other value means
                // the Bundle is read from the parcel.
                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                } else {
                    bundle = null;
                }
                ((DefaultEventCallback) this).processEvent(bundle);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
        // INTERFACE_TRANSACTION is answered with the descriptor string.
        reply.writeString("com.oblenor.lib.eventbus.EventProcessExecutor");
        return true;
    }
}
