package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class ShortBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putShort(str, ((Short) obj).shortValue());
    }
}
