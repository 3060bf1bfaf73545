package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class DoubleBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putDouble(str, ((Double) obj).doubleValue());
    }
}
