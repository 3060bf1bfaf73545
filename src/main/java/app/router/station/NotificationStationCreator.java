/*
 * Parcelable creator for NotificationStation. It makes an empty NotificationStation, lets it read
 * its own fields from the parcel, and builds typed NotificationStation arrays.
 */
package app.router.station;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.home.NotificationStation;

import org.jetbrains.annotations.NotNull;

public final class NotificationStationCreator implements Parcelable.Creator {
    @Override
    @NotNull
    public Object createFromParcel(@NotNull Parcel source) {
        NotificationStation notificationStation = new NotificationStation();
        // The fields must be read in the order NotificationStation writes them.
        notificationStation.readFromParcel(source);
        return notificationStation;
    }

    @NotNull
    @Override
    public Object[] newArray(int size) {
        // Every slot of the new array starts as null.
        return new NotificationStation[size];
    }
}
