/*
 * Recreates a ChartStation from a Parcel by constructing it empty and calling its readFromParcel;
 * newArray allocates a ChartStation array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.ChartStation;
import com.oblenor.lib.router.Station;

public final class ChartStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new ChartStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ChartStation[size];
    }
}
