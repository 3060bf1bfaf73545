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

    public void postEvent(Bundle bundle, String str) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.oblenor.lib.eventbus.EventServiceExecutor");
            obtain.writeString(str);
            if (bundle != null) {
                obtain.writeInt(1);
                bundle.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            if (!this.remote.transact(2, obtain, null, 1)) {
                int code = EventServiceExecutorStub.NO_CODE;
            }
        } finally {
            obtain.recycle();
        }
    }

    public void registerProcessExecutor(int i, String str, EventProcessExecutor eventProcessExecutor) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.oblenor.lib.eventbus.EventServiceExecutor");
            obtain.writeInt(i);
            obtain.writeString(str);
            obtain.writeStrongBinder(eventProcessExecutor != null ? eventProcessExecutor.asBinder() : null);
            if (!this.remote.transact(1, obtain, null, 1)) {
                int code = EventServiceExecutorStub.NO_CODE;
            }
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
