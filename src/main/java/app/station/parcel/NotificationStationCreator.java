/*
 * Parcelable creator that rebuilds a NotificationStation by constructing an empty one and letting
 * readFromParcel fill it; newArray returns NotificationStation arrays of the requested size.
 */
package app.station.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.common.NotificationStation;
import com.oblenor.lib.router.Station;

public final class NotificationStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new NotificationStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new NotificationStation[size];
    }
}
