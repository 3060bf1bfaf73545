/*
 * Rebuilds a NameStation from a Parcel: createFromParcel makes a new NameStation and lets its
 * readFromParcel fill it; newArray supplies typed NameStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.NameStation;
import com.oblenor.lib.router.Station;

public final class NameStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new NameStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new NameStation[size];
    }

}
