/*
 * Rebuilds a CatMatchRuleStation from a Parcel and supplies typed arrays for Android's Parcelable
 * machinery.
 */
package app.station.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.cat.CatMatchRuleStation;
import com.oblenor.lib.router.Station;

public final class CatMatchRuleStationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        // Construction must come before readFromParcel, because reading fills an existing instance
        // instead of creating one.
        Station catMatchRuleStation = new CatMatchRuleStation();
        catMatchRuleStation.readFromParcel(parcel);

        return catMatchRuleStation;
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        // The array's element type is CatMatchRuleStation even though the method returns Object[].
        // Its slots start as null.
        return new CatMatchRuleStation[size];
    }
}
