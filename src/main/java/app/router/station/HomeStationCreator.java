/*
 * Parcelable creator for HomeStation. It makes an empty HomeStation, lets it fill itself from the
 * parcel, and builds typed HomeStation arrays.
 */
package app.router.station;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.home.HomeStation;

import org.jetbrains.annotations.NotNull;

public final class HomeStationCreator implements Parcelable.Creator {
    @Override
    @NotNull
    public Object createFromParcel(@NotNull Parcel source) {
        HomeStation homeStation = new HomeStation();
        // The fields must be read in the order HomeStation writes them.
        homeStation.readFromParcel(source);
        return homeStation;
    }

    @NotNull
    @Override
    public Object[] newArray(int size) {
        // Every slot starts as null.
        return new HomeStation[size];
    }
}
