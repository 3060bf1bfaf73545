/*
 * Stores the value in the Bundle under the key after casting it to int[].
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class IntArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putIntArray(key, (int[]) value);
    }
}
