/*
 * Rebuilds a CatspringClearStation from a Parcel: createFromParcel makes a new instance and lets
 * its readFromParcel fill it; newArray supplies typed CatspringClearStation arrays of the
 * requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.CatspringClearStation;
import com.oblenor.lib.router.Station;

public final class CatspringClearStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new CatspringClearStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new CatspringClearStation[size];
    }

}
