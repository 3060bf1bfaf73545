/*
 * Rebuilds a LocationStation from a Parcel: createFromParcel makes a new LocationStation and lets
 * its readFromParcel fill it; newArray supplies typed LocationStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.LocationStation;
import com.oblenor.lib.router.Station;

public final class LocationStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new LocationStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new LocationStation[size];
    }

}
