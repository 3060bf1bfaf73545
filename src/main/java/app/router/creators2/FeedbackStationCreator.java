/*
 * Parcelable creator for FeedbackStation, which restores instances written to a Parcel.
 */
package app.router.creators2;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.settings.FeedbackStation;

public final class FeedbackStationCreator implements Parcelable.Creator<FeedbackStation> {

	@Override
	public final FeedbackStation createFromParcel(Parcel source) {
		// The state comes only from readFromParcel after the no-argument constructor runs.
		FeedbackStation value = new FeedbackStation();
		value.readFromParcel(source);
		return value;
	}

	@Override
	public final FeedbackStation[] newArray(int size) {
		return new FeedbackStation[size];
	}
}
