/*
 * Rebuilds a RemindDetailStation from a Parcel: createFromParcel makes a new instance and lets its
 * readFromParcel fill it; newArray supplies typed RemindDetailStation arrays of the given size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.RemindDetailStation;
import com.oblenor.lib.router.Station;

public final class RemindDetailStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new RemindDetailStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new RemindDetailStation[size];
    }

}
