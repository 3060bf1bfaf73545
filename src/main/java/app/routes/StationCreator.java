/*
 * Rebuilds stations from a Parcel, always as a BaseStation whatever type was written, and makes
 * BaseStation arrays for Android's Parcelable machinery.
 */
package app.routes;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;
import com.oblenor.lib.router.Station;

public final class StationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        Station baseStation = new BaseStation();
        baseStation.readFromParcel(parcel);
        return baseStation;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Elements start as null; a negative size throws NegativeArraySizeException.
        return new BaseStation[size];
    }
}
