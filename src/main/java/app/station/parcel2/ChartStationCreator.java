/*
 * Rebuilds a ChartStation from a Parcel and supplies typed arrays for Android's Parcelable
 * machinery.
 */
package app.station.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.cat.ChartStation;
import com.oblenor.lib.router.Station;

public final class ChartStationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        // Creates an empty ChartStation, then fills it through the Station type's readFromParcel.
        Station chartStation = new ChartStation();
        chartStation.readFromParcel(parcel);

        return chartStation;
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        // Returns a ChartStation array with every slot null. A negative size throws
        // NegativeArraySizeException.
        return new ChartStation[size];
    }
}
