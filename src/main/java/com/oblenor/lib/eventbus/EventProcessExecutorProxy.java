/*
 * Sends each event bundle to a binder in another process as a one-way transaction with code 1, so
 * the caller never waits for the remote side to run it. The parcel carries the interface token,
 * then a presence flag, then the bundle if there is one.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side handle on a process's DefaultEventCallback living in another process.
 */
public final class EventProcessExecutorProxy implements EventProcessExecutor {

    public final IBinder remote;

    public EventProcessExecutorProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public void processEvent(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oblenor.lib.eventbus.EventProcessExecutor");
            if (bundle != null) {
                // The int flag lets the reader tell a missing bundle apart: 1 is followed by the
                // bundle, 0 by nothing.
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // FLAG_ONEWAY makes transact return without waiting for the remote side, so the reply
            // parcel is null. A RemoteException from the binder still propagates to the caller.
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycling in finally returns the parcel to the pool even when transact throws.
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
