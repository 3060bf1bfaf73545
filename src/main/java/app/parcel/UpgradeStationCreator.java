/*
 * Restores an UpgradeStation from a Parcel by letting a newly built instance read its fields.
 * newArray returns an UpgradeStation array whose slots all start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.UpgradeStation;
import com.oblenor.lib.router.Station;

public final class UpgradeStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new UpgradeStation();
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new UpgradeStation[size];
    }
}
