package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class ShortArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putShortArray(str, (short[]) obj);
    }
}
