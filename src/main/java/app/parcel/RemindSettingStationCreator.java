/*
 * Rebuilds a RemindSettingStation from a Parcel: createFromParcel makes a new instance and lets
 * its readFromParcel fill it; newArray supplies typed RemindSettingStation arrays of the given
 * size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.RemindSettingStation;
import com.oblenor.lib.router.Station;

public final class RemindSettingStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new RemindSettingStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new RemindSettingStation[size];
    }

}
