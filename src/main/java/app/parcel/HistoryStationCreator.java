/*
 * Parcelable creator for HistoryStation. createFromParcel hands the parcel to a new instance's
 * readFromParcel and returns it, and newArray gives HistoryStation arrays of the asked length.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.HistoryStation;
import com.oblenor.lib.router.Station;

public final class HistoryStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new HistoryStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new HistoryStation[size];
    }
}
