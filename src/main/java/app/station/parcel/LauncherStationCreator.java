/*
 * Parcelable creator that rebuilds a LauncherStation by constructing an empty one and letting
 * readFromParcel fill it; newArray returns LauncherStation arrays of the requested size.
 */
package app.station.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.common.LauncherStation;
import com.oblenor.lib.router.Station;

public final class LauncherStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new LauncherStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new LauncherStation[size];
    }
}
