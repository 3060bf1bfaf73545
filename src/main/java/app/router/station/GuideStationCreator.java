/*
 * Parcelable creator for GuideStation. It makes an empty GuideStation, lets it read its own fields
 * from the parcel, and builds typed GuideStation arrays.
 */
package app.router.station;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.home.GuideStation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GuideStationCreator implements Parcelable.Creator {
    @Override
    @Nullable
    public Object createFromParcel(@NotNull Parcel source) {
        GuideStation guideStation = new GuideStation();
        // The parcel must hold the fields in the order GuideStation writes them.
        guideStation.readFromParcel(source);
        return guideStation;
    }

    @NotNull
    @Override
    public Object[] newArray(int size) {
        // Every slot of the new array starts as null.
        return new GuideStation[size];
    }
}
