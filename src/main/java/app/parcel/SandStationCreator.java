/*
 * Rebuilds a SandStation from a Parcel: createFromParcel makes a new SandStation and lets its
 * readFromParcel fill it; newArray supplies typed SandStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.SandStation;
import com.oblenor.lib.router.Station;

public final class SandStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new SandStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new SandStation[size];
    }

}
