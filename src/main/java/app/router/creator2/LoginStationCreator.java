/*
 * Parcelable creator that rebuilds a LoginStation from a parcel and makes typed arrays of it.
 */
package app.router.creator2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.account.LoginStation;
import com.oblenor.lib.router.Station;

public final class LoginStationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Station station = new LoginStation();
        // Starts from a fresh instance and lets it fill its own fields from the parcel.
        station.readFromParcel(parcel);
        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new LoginStation[size];
    }
}
