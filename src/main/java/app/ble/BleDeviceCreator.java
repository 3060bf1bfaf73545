/*
 * Rebuilds BleDevice objects from a Parcel through the BleDevice(Parcel) constructor, and
 * allocates empty BleDevice arrays of the requested size for Parcelable unmarshalling.
 */
package app.ble;

import android.os.Parcel;
import android.os.Parcelable;

import com.clj.fastble.data.BleDevice;

public final class BleDeviceCreator implements Parcelable.Creator<BleDevice> {
    @Override // android.os.Parcelable.Creator
    public final BleDevice createFromParcel(Parcel parcel) {
        return new BleDevice(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final BleDevice[] newArray(int size) {
        return new BleDevice[size];
    }
}
