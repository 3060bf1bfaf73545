/*
 * Stores the value in the Bundle under the key after casting it to boolean[]; any other type fails
 * the cast.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class BooleanArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putBooleanArray(key, (boolean[]) value);
    }
}
