/*
 * Rebuilds a ResetStation from a Parcel: createFromParcel makes a new ResetStation and lets its
 * readFromParcel fill it; newArray supplies typed ResetStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.ResetStation;
import com.oblenor.lib.router.Station;

public final class ResetStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new ResetStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new ResetStation[size];
    }

}
