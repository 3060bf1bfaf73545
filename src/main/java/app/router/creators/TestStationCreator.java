/*
 * Parcelable creator for TestStation. It builds an empty instance and lets readFromParcel fill it,
 * and newArray returns a TestStation array of the requested size.
 */
package app.router.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.debug.TestStation;

public final class TestStationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        final TestStation retVal = new TestStation();
        retVal.readFromParcel(parcel);
        return retVal;
    }

    @Override
    public Object[] newArray(int size) {
        return new TestStation[size];
    }
}
