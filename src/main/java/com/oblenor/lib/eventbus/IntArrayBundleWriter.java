package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class IntArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putIntArray(str, (int[]) obj);
    }
}
