/*
 * Rebuilds a NetworkStation from a Parcel: createFromParcel makes a new NetworkStation and lets
 * its readFromParcel fill it; newArray supplies typed NetworkStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.NetworkStation;
import com.oblenor.lib.router.Station;

public final class NetworkStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new NetworkStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new NetworkStation[size];
    }

}
