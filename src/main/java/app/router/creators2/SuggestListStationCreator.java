/*
 * Parcelable creator for SuggestListStation, which rebuilds instances from Parcel data.
 */
package app.router.creators2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.settings.SuggestListStation;

public final class SuggestListStationCreator implements Parcelable.Creator<SuggestListStation> {

	@Override
	public final SuggestListStation createFromParcel(Parcel source) {
		SuggestListStation value = new SuggestListStation();
		value.readFromParcel(source);
		return value;
	}

	/**
	 * The returned array has the requested size and every slot is null until the caller fills it.
	 */
	@Override
	public final SuggestListStation[] newArray(int size) {
		return new SuggestListStation[size];
	}
}
