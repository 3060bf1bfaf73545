/*
 * Rebuilds an InfoStation from a Parcel: createFromParcel makes a new InfoStation and lets its
 * readFromParcel fill it; newArray supplies typed InfoStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.InfoStation;
import com.oblenor.lib.router.Station;

public final class InfoStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new InfoStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new InfoStation[size];
    }

}
