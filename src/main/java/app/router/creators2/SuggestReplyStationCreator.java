/*
 * Restores SuggestReplyStation objects from Parcels through an empty instance and its own reading
 * method.
 */
package app.router.creators2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.settings.SuggestReplyStation;

public final class SuggestReplyStationCreator implements Parcelable.Creator<SuggestReplyStation> {

	@Override
	public final SuggestReplyStation createFromParcel(Parcel source) {
		SuggestReplyStation value = new SuggestReplyStation();
		value.readFromParcel(source);
		return value;
	}

	/**
	 * Returns a typed array of the given size; its slots start as null.
	 */
	@Override
	public final SuggestReplyStation[] newArray(int size) {
		return new SuggestReplyStation[size];
	}
}
