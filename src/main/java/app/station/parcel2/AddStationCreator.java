/*
 * Rebuilds an AddStation from a Parcel and sizes AddStation arrays for Android's Parcelable
 * machinery.
 */
package app.station.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.cat.AddStation;
import com.oblenor.lib.router.Station;

public final class AddStationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        // Starts from an empty AddStation and lets Station.readFromParcel fill it.
        Station station = new AddStation();
        station.readFromParcel(parcel);

        return station;
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        // The array's element type is AddStation even though the return type is Object[]. All
        // slots start null.
        return new AddStation[size];
    }
}
