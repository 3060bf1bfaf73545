package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class FloatBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putFloat(str, ((Float) obj).floatValue());
    }
}
