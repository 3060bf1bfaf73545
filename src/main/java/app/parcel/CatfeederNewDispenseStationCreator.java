/*
 * Rebuilds a CatfeederNewDispenseStation from a Parcel: createFromParcel makes a new instance and
 * lets its readFromParcel fill it from the source; newArray supplies typed
 * CatfeederNewDispenseStation arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.CatfeederNewDispenseStation;
import com.oblenor.lib.router.Station;

public final class CatfeederNewDispenseStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new CatfeederNewDispenseStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new CatfeederNewDispenseStation[size];
    }

}
