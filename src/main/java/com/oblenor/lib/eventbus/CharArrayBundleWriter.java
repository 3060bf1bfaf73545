package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class CharArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putCharArray(str, (char[]) obj);
    }
}
