/*
 * Stores the value in the Bundle under the key after casting it to double[]; any other type fails
 * the cast.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class DoubleArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putDoubleArray(key, (double[]) value);
    }
}
