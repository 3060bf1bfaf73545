/*
 * Recreates HelpDetailStation objects from Parcels so they can be passed between Android
 * components.
 */
package app.router.creators2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.settings.HelpDetailStation;

public final class HelpDetailStationCreator implements Parcelable.Creator<HelpDetailStation> {

	@Override
	public final HelpDetailStation createFromParcel(Parcel source) {
		// Default construction followed by readFromParcel, which must read fields in write order.
		HelpDetailStation value = new HelpDetailStation();
		value.readFromParcel(source);
		return value;
	}

	@Override
	public final HelpDetailStation[] newArray(int size) {
		return new HelpDetailStation[size];
	}
}
