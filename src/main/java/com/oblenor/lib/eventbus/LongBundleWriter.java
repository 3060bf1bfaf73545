/*
 * Unboxes a Long and stores it under the key as a primitive long; a null value throws
 * NullPointerException.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class LongBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putLong(key, ((Long) value).longValue());
    }
}
