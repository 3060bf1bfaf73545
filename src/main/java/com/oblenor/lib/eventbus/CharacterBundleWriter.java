/*
 * Unboxes a Character and stores it under the key as a primitive char; a null value throws
 * NullPointerException.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class CharacterBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String key, Object value) {
        bundle.putChar(key, ((Character) value).charValue());
    }
}
