/*
 * Rebuilds an OfflineStation from a Parcel: createFromParcel makes a new OfflineStation and lets
 * its readFromParcel fill it; newArray supplies typed OfflineStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.OfflineStation;
import com.oblenor.lib.router.Station;

public final class OfflineStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new OfflineStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new OfflineStation[size];
    }

}
