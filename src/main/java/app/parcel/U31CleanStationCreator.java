/*
 * Rebuilds a U31CleanStation from a Parcel: createFromParcel makes a new U31CleanStation and lets
 * its readFromParcel fill it; newArray supplies typed U31CleanStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.U31CleanStation;
import com.oblenor.lib.router.Station;

public final class U31CleanStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new U31CleanStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new U31CleanStation[size];
    }

}
