/*
 * Parcelable creator that rebuilds UniBleDevice objects from a Parcel and allocates UniBleDevice
 * arrays of the requested size.
 */
package app.bluetooth.ble;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;

public final class BleDeviceCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new UniBleDevice(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UniBleDevice[size];
    }
}
