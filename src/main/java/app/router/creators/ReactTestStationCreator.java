/*
 * Parcelable creator for ReactTestStation. It constructs an empty instance, fills it with
 * readFromParcel, and newArray returns a ReactTestStation array of the given size.
 */
package app.router.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.debug.ReactTestStation;

public final class ReactTestStationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        final ReactTestStation retVal = new ReactTestStation();
        retVal.readFromParcel(parcel);
        return retVal;
    }

    @Override
    public Object[] newArray(int size) {
        return new ReactTestStation[size];
    }
}
