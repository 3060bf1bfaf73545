/*
 * Rebuilds a CattaBoxCleanRemindStation from a Parcel: createFromParcel makes a new instance and
 * lets its readFromParcel fill it; newArray supplies typed CattaBoxCleanRemindStation arrays of
 * the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.CattaBoxCleanRemindStation;
import com.oblenor.lib.router.Station;

public final class CattaBoxCleanRemindStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new CattaBoxCleanRemindStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new CattaBoxCleanRemindStation[size];
    }

}
