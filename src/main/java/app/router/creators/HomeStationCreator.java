/*
 * Parcelable creator for HomeStation. It builds an empty instance and lets readFromParcel fill it,
 * and newArray returns a HomeStation array of the requested size.
 */
package app.router.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.debug.HomeStation;

public final class HomeStationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        final HomeStation retVal = new HomeStation();
        retVal.readFromParcel(parcel);
        return retVal;
    }

    @Override
    public Object[] newArray(int size) {
        return new HomeStation[size];
    }
}
