/*
 * Rebuilds Station objects from a Parcel for Android's Parcelable mechanism: createFromParcel
 * always makes a HomeStation and lets it read its own fields, and newArray sizes a HomeStation
 * array.
 */
package app.router.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.web.HomeStation;
import com.oblenor.lib.router.Station;

public final class StationCreator implements Parcelable.Creator<Object> {
    @Override
    public final Object createFromParcel(Parcel source) {
        Station station = new HomeStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new HomeStation[size];
    }
}
