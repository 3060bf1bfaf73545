/*
 * Binder interface of the central service. A process registers its EventProcessExecutor together
 * with its pid and name, and posts event Bundles along with a process name.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface EventServiceExecutor extends IInterface {

    void postEvent(Bundle bundle, String processName) throws RemoteException;

    void registerProcessExecutor(int pid, String processName, EventProcessExecutor eventProcessExecutor) throws RemoteException;

}
