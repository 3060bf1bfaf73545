package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class ByteArrayBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putByteArray(str, (byte[]) obj);
    }
}
