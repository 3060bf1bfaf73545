/*
 * Rebuilds a CatspringSleepStation from a Parcel: createFromParcel makes a new instance and lets
 * its readFromParcel fill it; newArray supplies typed CatspringSleepStation arrays of the
 * requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.CatspringSleepStation;
import com.oblenor.lib.router.Station;

public final class CatspringSleepStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new CatspringSleepStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new CatspringSleepStation[size];
    }

}
