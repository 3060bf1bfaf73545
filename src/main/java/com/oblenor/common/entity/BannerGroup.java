/*
 * A TypedItem carrying a list of BannerItem entries; the int constructor forwards its argument to
 * TypedItem.
 */
package com.oblenor.common.entity;

import java.util.List;

public final class BannerGroup extends TypedItem {
    private List<BannerItem> banner = null;

    public BannerGroup() {
    }

    public BannerGroup(int i) {
        super(i);
    }

    public final List<BannerItem> getBanner() {
        return this.banner;
    }

    public final void setBanner(List banner) {
        this.banner = banner;
    }
}
