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
        this.attachInterface(this, "com.oblenor.lib.eventbus.EventServiceExecutor");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Bundle bundle = null;
        if (code != 1598968902) {
            EventProcessExecutor asInterface = null;
            switch (code) {
                case 1:
                    data.enforceInterface("com.oblenor.lib.eventbus.EventServiceExecutor");
                    int readInt = data.readInt();
                    String readString = data.readString();
                    IBinder readStrongBinder = data.readStrongBinder();
                    if (readStrongBinder != null) {
                        IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.oblenor.lib.eventbus.EventProcessExecutor");
                        if (queryLocalInterface == null || !(queryLocalInterface instanceof EventProcessExecutor)) {
                            asInterface = new EventProcessExecutorProxy(readStrongBinder);
                        } else {
                            asInterface = (EventProcessExecutor) queryLocalInterface;
                        }
                    }
                    ((EventBusServiceBinder) this).registerProcessExecutor(readInt, readString, asInterface);
                    return true;
                case 2:
                    data.enforceInterface("com.oblenor.lib.eventbus.EventServiceExecutor");
                    String readString2 = data.readString();
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    ((EventBusServiceBinder) this).postEvent(bundle, readString2);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
        reply.writeString("com.oblenor.lib.eventbus.EventServiceExecutor");
        return true;
    }
}
