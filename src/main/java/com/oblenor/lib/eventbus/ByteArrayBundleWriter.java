/*
 * Stores the value in the Bundle under the key after casting it to byte[].
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class ByteArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putByteArray(key, (byte[]) value);
    }
}
