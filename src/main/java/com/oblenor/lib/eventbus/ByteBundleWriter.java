package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class ByteBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putByte(str, ((Byte) obj).byteValue());
    }
}
