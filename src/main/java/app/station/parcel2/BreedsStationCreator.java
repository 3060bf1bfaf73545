/*
 * Rebuilds a BreedsStation from a Parcel and supplies typed arrays for Android's Parcelable
 * machinery.
 */
package app.station.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.cat.BreedsStation;
import com.oblenor.lib.router.Station;

public final class BreedsStationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        // Creates an empty BreedsStation, then hands the parcel to readFromParcel to populate it.
        Station station = new BreedsStation();
        station.readFromParcel(parcel);

        return station;
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        // A size of 0 gives an empty array, and every slot of a larger array is null.
        return new BreedsStation[size];
    }
}
