/*
 * Stores the value in the Bundle under the key after casting it to String[]; any other type fails
 * the cast.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class StringArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putStringArray(key, (String[]) value);
    }
}
