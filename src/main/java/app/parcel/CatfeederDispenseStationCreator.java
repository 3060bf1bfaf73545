/*
 * Rebuilds a CatfeederDispenseStation from a Parcel: createFromParcel makes a new instance and
 * lets its readFromParcel fill it; newArray supplies typed CatfeederDispenseStation arrays of the
 * requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.CatfeederDispenseStation;
import com.oblenor.lib.router.Station;

public final class CatfeederDispenseStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new CatfeederDispenseStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new CatfeederDispenseStation[size];
    }

}
