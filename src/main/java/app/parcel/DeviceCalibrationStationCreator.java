/*
 * Restores a DeviceCalibrationStation from a Parcel: a fresh station reads its own fields back
 * with readFromParcel, and newArray sizes a DeviceCalibrationStation array for the caller.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.DeviceCalibrationStation;
import com.oblenor.lib.router.Station;

public final class DeviceCalibrationStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new DeviceCalibrationStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new DeviceCalibrationStation[size];
    }
}
