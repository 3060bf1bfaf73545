/*
 * Rebuilds a Station from a Parcel by always creating a UniUnRegisterStation and letting it read
 * its own fields from the parcel; arrays are typed to that same class.
 */
package app.router2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.app.router.UniUnRegisterStation;
import com.oblenor.lib.router.Station;

public final class StationParcelCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      Station station = new UniUnRegisterStation();
      station.readFromParcel(parcel);
      return station;
   }

   @Override
   public final Object[] newArray(int size) {
      return new UniUnRegisterStation[size];
   }
}
