/*
 * Rebuilds a MoreStation from a Parcel: createFromParcel makes a new MoreStation and lets its
 * readFromParcel fill it; newArray supplies typed MoreStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.MoreStation;
import com.oblenor.lib.router.Station;

public final class MoreStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new MoreStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new MoreStation[size];
    }

}
