/*
 * Rebuilds a DeviceSupplyStation from a Parcel by creating it empty and letting readFromParcel
 * restore its fields; newArray gives a DeviceSupplyStation array of the asked size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.DeviceSupplyStation;
import com.oblenor.lib.router.Station;

public final class DeviceSupplyStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new DeviceSupplyStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new DeviceSupplyStation[size];
    }
}
