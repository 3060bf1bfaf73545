/*
 * Parcelable creator that rebuilds a PreviewStation by constructing an empty one and letting
 * readFromParcel fill it; newArray returns PreviewStation arrays of the requested size.
 */
package app.station.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.common.PreviewStation;
import com.oblenor.lib.router.Station;

public final class PreviewStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new PreviewStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new PreviewStation[size];
    }
}
