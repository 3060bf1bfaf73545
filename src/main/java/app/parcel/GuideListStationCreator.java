/*
 * Recreates a GuideListStation from a Parcel by building it empty and calling readFromParcel.
 * newArray sizes a GuideListStation array whose slots all start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.GuideListStation;
import com.oblenor.lib.router.Station;

public final class GuideListStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new GuideListStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GuideListStation[size];
    }
}
