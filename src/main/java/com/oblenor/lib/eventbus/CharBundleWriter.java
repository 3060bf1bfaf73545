package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class CharBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putChar(str, ((Character) obj).charValue());
    }
}
