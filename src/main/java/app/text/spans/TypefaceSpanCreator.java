/*
 * Parcelable creator whose newArray allocates UICustomTypefaceSpan arrays of the requested size;
 * createFromParcel reads nothing from the parcel.
 */
package app.text.spans;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.lib.ui.span.UICustomTypefaceSpan;

public final class TypefaceSpanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public final Object[] newArray(int size) {
        return new UICustomTypefaceSpan[size];
    }
}
