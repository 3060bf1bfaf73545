/*
 * Unboxes a Double and stores it under the key as a primitive double; a null value throws
 * NullPointerException.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class DoubleBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putDouble(key, ((Double) value).doubleValue());
    }
}
