/*
 * Unboxes a Short and stores it under the key as a primitive short; a null value throws
 * NullPointerException.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class ShortBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putShort(key, ((Short) value).shortValue());
    }
}
