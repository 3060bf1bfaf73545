/*
 * Rebuilds a CatspringCycleStation from a Parcel: createFromParcel makes a new instance and lets
 * its readFromParcel fill it; newArray supplies typed CatspringCycleStation arrays of the
 * requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.CatspringCycleStation;
import com.oblenor.lib.router.Station;

public final class CatspringCycleStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new CatspringCycleStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new CatspringCycleStation[size];
    }

}
