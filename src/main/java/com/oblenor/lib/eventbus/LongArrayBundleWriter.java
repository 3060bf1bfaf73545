/*
 * Stores the value in the Bundle under the key after casting it to long[].
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class LongArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putLongArray(key, (long[]) value);
    }
}
