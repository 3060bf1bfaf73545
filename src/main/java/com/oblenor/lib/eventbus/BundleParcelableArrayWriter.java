/*
 * Writes a Parcelable[] into a Bundle under the key. A value of any other type throws
 * ClassCastException at the cast.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;
import android.os.Parcelable;

public final class BundleParcelableArrayWriter implements BundleValueWriter {
    @Override // com.oblenor.lib.eventbus.BundleValueWriter
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putParcelableArray(key, (Parcelable[]) value);
    }
}
