/*
 * Rebuilds a CattaCleanStation from a Parcel: createFromParcel makes a new instance and lets its
 * readFromParcel fill it; newArray supplies typed CattaCleanStation arrays of the given size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.CattaCleanStation;
import com.oblenor.lib.router.Station;

public final class CattaCleanStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new CattaCleanStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new CattaCleanStation[size];
    }

}
