package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class FloatArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putFloatArray(str, (float[]) obj);
    }
}
