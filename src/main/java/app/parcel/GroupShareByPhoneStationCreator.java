/*
 * Rebuilds a GroupShareByPhoneStation from a Parcel. createFromParcel makes an empty instance and
 * lets Station.readFromParcel fill it, and newArray returns a typed array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.GroupShareByPhoneStation;
import com.oblenor.lib.router.Station;

public final class GroupShareByPhoneStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new GroupShareByPhoneStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GroupShareByPhoneStation[size];
    }
}
