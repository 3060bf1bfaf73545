/*
 * A TypedItem holding a banner image and route URI. With no setters, both keep their defaults
 * (null image, empty URI) unless filled reflectively, for example by Gson.
 */
package com.oblenor.common.entity;

public final class BannerItem extends TypedItem {
    private TypedFile image = null;
    private String routeUri = "";

    public BannerItem() {
    }

    public BannerItem(int i) {
        super(i);
    }

    public final TypedFile getImage() {
        return this.image;
    }

    public final String getRouteUri() {
        return this.routeUri;
    }
}
