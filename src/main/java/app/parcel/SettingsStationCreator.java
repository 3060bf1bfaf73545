/*
 * Rebuilds a SettingsStation from a Parcel: createFromParcel makes a new SettingsStation and lets
 * its readFromParcel fill it; newArray supplies typed SettingsStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.SettingsStation;
import com.oblenor.lib.router.Station;

public final class SettingsStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new SettingsStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new SettingsStation[size];
    }

}
