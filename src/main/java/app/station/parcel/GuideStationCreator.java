/*
 * Parcelable creator that rebuilds a GuideStation by constructing an empty one and letting
 * readFromParcel fill it; newArray returns GuideStation arrays of the requested size.
 */
package app.station.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.common.GuideStation;
import com.oblenor.lib.router.Station;

public final class GuideStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new GuideStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GuideStation[size];
    }
}
