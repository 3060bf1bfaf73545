/*
 * Service side of EventServiceExecutor. It decodes transactions written by
 * EventServiceExecutorProxy and forwards them to EventBusServiceBinder, which must be the concrete
 * subclass because both cases cast to it. Neither handled case writes to reply, which fits the
 * one-way calls the proxy makes.
 */
package com.oblenor.lib.eventbus;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EventServiceExecutorStub extends Binder implements EventServiceExecutor {

    public static final int NO_CODE = 0;

    public EventServiceExecutorStub() {
        // Attaching the descriptor lets same-process callers get this object back from
        // queryLocalInterface.
        this.attachInterface(this, "com.oblenor.lib.eventbus.EventServiceExecutor");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Bundle bundle = null;
        if (code != IBinder.INTERFACE_TRANSACTION) {
            EventProcessExecutor processExecutor = null;
            switch (code) {
                case 1:
                    data.enforceInterface("com.oblenor.lib.eventbus.EventServiceExecutor");
                    // Reads the pid, the name and the binder in the exact order the proxy writes
                    // them; reordering either side corrupts the data.
                    int pid = data.readInt();
                    String processName = data.readString();
                    IBinder binder = data.readStrongBinder();
                    // A null binder is passed through as null. A same-process EventProcessExecutor
                    // is used directly, and any other binder is wrapped in
                    // EventProcessExecutorProxy so that calls cross the process boundary.
                    if (binder != null) {
                        IInterface localInterface = binder.queryLocalInterface("com.oblenor.lib.eventbus.EventProcessExecutor");
                        if (localInterface == null || !(localInterface instanceof EventProcessExecutor)) {
                            processExecutor = new EventProcessExecutorProxy(binder);
                        } else {
                            processExecutor = (EventProcessExecutor) localInterface;
                        }
                    }
                    ((EventBusServiceBinder) this).registerProcessExecutor(pid, processName, processExecutor);
                    return true;
                case 2:
                    data.enforceInterface("com.oblenor.lib.eventbus.EventServiceExecutor");
                    // The process name comes before the Bundle presence flag; a flag of 0 leaves
                    // bundle null.
                    String targetProcessName = data.readString();
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    ((EventBusServiceBinder) this).postEvent(bundle, targetProcessName);
                    return true;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        // INTERFACE_TRANSACTION replies with the descriptor.
        reply.writeString("com.oblenor.lib.eventbus.EventServiceExecutor");
        return true;
    }
}
