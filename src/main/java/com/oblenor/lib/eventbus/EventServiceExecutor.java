package com.oblenor.lib.eventbus;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface EventServiceExecutor extends IInterface {

    void postEvent(Bundle bundle, String str) throws RemoteException;

    void registerProcessExecutor(int i, String str, EventProcessExecutor eventProcessExecutor) throws RemoteException;

}
