/*
 * Writes a value into a Bundle as a nested Bundle under the key; any other value type fails the
 * cast.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class BundleBundleWriter implements BundleValueWriter {
    @Override // com.oblenor.lib.eventbus.BundleValueWriter
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putBundle(key, (Bundle) value);
    }
}
