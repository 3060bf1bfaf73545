// Stand-in for Matisse (com.zhihu.matisse, not served; vendored by the app as com.oblenor.lib.matisse): one media item of the device's store.
package com.oblenor.lib.matisse.internal.entity;

import android.net.Uri;

public final class Item {
    public final long id;
    public final String mimeType;
    /** Content uri. */
    public final Uri c;
    /** Size in bytes. */
    public final long d;

    public Item(long id, String mimeType, Uri uri, long size) {
        this.id = id;
        this.mimeType = mimeType;
        this.c = uri;
        this.d = size;
    }

    /** True for an image. */
    public boolean b() {
        return mimeType != null && mimeType.startsWith("image/");
    }
}
