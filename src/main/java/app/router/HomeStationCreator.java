/*
 * Rebuilds HomeStation objects from a Parcel by creating an empty instance and letting it read its
 * own fields.
 */
package app.router;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.trade.HomeStation;

public final class HomeStationCreator implements Parcelable.Creator<HomeStation> {
    @Override
    public HomeStation createFromParcel(Parcel source) {
        HomeStation homeStation =  new HomeStation();
        homeStation.readFromParcel(source);
        return homeStation;
    }

    @Override
    public HomeStation[] newArray(int size) {
        // Elements start as null.
        return new HomeStation[size];
    }
}
