package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class BooleanArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putBooleanArray(str, (boolean[]) obj);
    }
}
