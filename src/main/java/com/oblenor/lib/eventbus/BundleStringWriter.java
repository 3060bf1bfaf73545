/*
 * Stores any value as its toString() text, so non-strings are accepted; a null value throws
 * NullPointerException.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class BundleStringWriter implements BundleValueWriter {
    @Override // com.oblenor.lib.eventbus.BundleValueWriter
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putString(key, value.toString());
    }
}
