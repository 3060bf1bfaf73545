/*
 * Stores the value in the Bundle under the key after casting it to char[].
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class CharArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putCharArray(key, (char[]) value);
    }
}
