/*
 * Rebuilds an AddStation from a Parcel: createFromParcel makes a new AddStation and lets its
 * readFromParcel fill it; newArray supplies typed AddStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.AddStation;
import com.oblenor.lib.router.Station;

public final class AddStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new AddStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new AddStation[size];
    }

}
