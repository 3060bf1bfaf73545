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
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.oblenor.lib.eventbus.EventProcessExecutor");
            if (bundle != null) {
                obtain.writeInt(1);
                bundle.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            remote.transact(1, obtain, null, IBinder.FLAG_ONEWAY);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
