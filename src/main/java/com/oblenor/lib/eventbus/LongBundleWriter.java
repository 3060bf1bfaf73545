package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class LongBundleWriter implements BundleValueWriter {
    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        bundle.putLong(str, ((Long) obj).longValue());
    }
}
