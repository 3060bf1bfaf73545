/*
 * Rebuilds a WeightStation from a Parcel and supplies typed arrays for Android's Parcelable
 * machinery.
 */
package app.station.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.cat.WeightStation;
import com.oblenor.lib.router.Station;

public final class WeightStationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        // Creates an empty WeightStation first, and then readFromParcel populates it from the
        // parcel.
        Station station = new WeightStation();
        station.readFromParcel(parcel);

        return station;
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        // The array has the WeightStation element type, and all its slots start null.
        return new WeightStation[size];
    }
}
