/*
 * Rebuilds a PlanStation from a Parcel: createFromParcel makes a new PlanStation and lets its
 * readFromParcel fill it; newArray supplies typed PlanStation arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.device.PlanStation;
import com.oblenor.lib.router.Station;

public final class PlanStationCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        Station station = new PlanStation();
        station.readFromParcel(source);
        return station;
    }

    @Override
    public Object[] newArray(int size) {
        return new PlanStation[size];
    }

}
