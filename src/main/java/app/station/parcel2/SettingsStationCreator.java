/*
 * Rebuilds a SettingsStation from a Parcel and supplies typed arrays for Android's Parcelable
 * machinery.
 */
package app.station.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.cat.SettingsStation;
import com.oblenor.lib.router.Station;

public final class SettingsStationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        // Creates an empty SettingsStation first, and then readFromParcel populates it from the
        // parcel.
        Station station = new SettingsStation();
        station.readFromParcel(parcel);

        return station;
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        // The array has the SettingsStation element type, and all its slots start null.
        return new SettingsStation[size];
    }
}
