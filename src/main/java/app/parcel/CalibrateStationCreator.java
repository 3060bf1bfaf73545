/*
 * Rebuilds a CalibrateStation from a Parcel: createFromParcel makes a new CalibrateStation and
 * lets its readFromParcel fill it; newArray supplies typed CalibrateStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.CalibrateStation;
import com.oblenor.lib.router.Station;

public final class CalibrateStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new CalibrateStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new CalibrateStation[size];
    }

}
