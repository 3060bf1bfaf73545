/*
 * Unboxes a Byte and stores it under the key as a primitive byte; a null value throws
 * NullPointerException.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class ByteBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putByte(key, ((Byte) value).byteValue());
    }
}
