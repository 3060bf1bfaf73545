/*
 * Parcelable creator for ExplainStation: createFromParcel makes an empty station and has
 * readFromParcel fill it, and newArray returns an ExplainStation array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.ExplainStation;
import com.oblenor.lib.router.Station;

public final class ExplainStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new ExplainStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ExplainStation[size];
    }
}
