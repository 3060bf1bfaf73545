/*
 * Contract for storing one value of a known type into a Bundle under a given key.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public interface BundleValueWriter {
    void put(Bundle bundle, String key, Object value);
}
