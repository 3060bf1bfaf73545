/*
 * Binder interface that a process exposes so it can be handed an event Bundle.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface EventProcessExecutor extends IInterface {

    void processEvent(Bundle bundle) throws RemoteException;

}
