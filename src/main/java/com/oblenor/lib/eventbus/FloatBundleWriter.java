/*
 * Unboxes a Float and stores it under the key as a primitive float; a null value throws
 * NullPointerException.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class FloatBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putFloat(key, ((Float) value).floatValue());
    }
}
