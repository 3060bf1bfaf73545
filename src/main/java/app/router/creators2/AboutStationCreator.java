/*
 * Parcelable creator that rebuilds an AboutStation from a Parcel.
 */
package app.router.creators2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.settings.AboutStation;

public final class AboutStationCreator implements Parcelable.Creator<AboutStation> {

	@Override
	public final AboutStation createFromParcel(Parcel source) {
		// An empty instance is created first, then readFromParcel fills its fields.
		AboutStation value = new AboutStation();
		value.readFromParcel(source);
		return value;
	}

	@Override
	public final AboutStation[] newArray(int size) {
		return new AboutStation[size];
	}
}
