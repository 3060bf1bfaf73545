/*
 * Parcelable creator that rebuilds an AdsStation by constructing an empty one and letting
 * readFromParcel fill it; newArray returns AdsStation arrays of the requested size.
 */
package app.station.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.common.AdsStation;
import com.oblenor.lib.router.Station;

public final class AdsStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new AdsStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdsStation[size];
    }
}
