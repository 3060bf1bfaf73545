/*
 * Client side of EventServiceExecutor. Each call is marshalled into a Parcel and sent one-way to
 * the remote binder. The stub must read the fields in exactly the order they are written here, and
 * both sides must use the same transaction codes.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class EventServiceExecutorProxy implements EventServiceExecutor {

    public final IBinder remote;

    public EventServiceExecutorProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    /**
     * Writes the interface token, the process name, a presence flag and then the Bundle; code 2
     * must match the postEvent case in EventServiceExecutorStub.
     */
    public void postEvent(Bundle bundle, String processName) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oblenor.lib.eventbus.EventServiceExecutor");
            data.writeString(processName);
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // With FLAG_ONEWAY the call returns without waiting for the receiver, so no reply
            // parcel is passed.
            if (!this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY)) {
                int code = EventServiceExecutorStub.NO_CODE;
            }
        } finally {
            // Recycling in finally returns the Parcel to the pool even when transact throws.
            data.recycle();
        }
    }

    /**
     * Code 1 carries the pid, the name, then the executor's binder, or null when no executor is
     * given; this matches the stub's read order.
     */
    public void registerProcessExecutor(int pid, String processName, EventProcessExecutor eventProcessExecutor) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oblenor.lib.eventbus.EventServiceExecutor");
            data.writeInt(pid);
            data.writeString(processName);
            data.writeStrongBinder(eventProcessExecutor != null ? eventProcessExecutor.asBinder() : null);
            if (!this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY)) {
                int code = EventServiceExecutorStub.NO_CODE;
            }
        } finally {
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped remote binder, not this object.
        return remote;
    }
}
