/*
 * Binder interface whose onResult delivers a Bundle and may throw RemoteException.
 */
package app.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {

    void onResult(final Bundle bundle) throws RemoteException;

}
