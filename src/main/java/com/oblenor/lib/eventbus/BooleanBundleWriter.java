/*
 * Unboxes a Boolean and stores it under the key as a primitive boolean; a null value throws
 * NullPointerException.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class BooleanBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putBoolean(key, ((Boolean) value).booleanValue());
    }
}
