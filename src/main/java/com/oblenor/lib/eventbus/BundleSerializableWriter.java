/*
 * Writes a value into a Bundle under the key with putSerializable; a value that is not
 * Serializable fails the cast.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

import java.io.Serializable;

public final class BundleSerializableWriter implements BundleValueWriter {
    @Override // com.oblenor.lib.eventbus.BundleValueWriter
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putSerializable(key, (Serializable) value);
    }
}
