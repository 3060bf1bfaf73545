/*
 * Parcelable creator for WebStation. It constructs an empty instance, fills it through
 * readFromParcel, and newArray returns a WebStation array of the given size.
 */
package app.router.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.debug.WebStation;

public final class WebStationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        final WebStation retVal = new WebStation();
        retVal.readFromParcel(parcel);
        return retVal;
    }

    @Override
    public Object[] newArray(int size) {
        return new WebStation[size];
    }
}
