/*
 * Concrete TypedItem that carries nothing beyond its item type, which defaults to 0.
 */
package com.oblenor.common.entity;

public final class SimpleItem extends TypedItem {

    public SimpleItem() {
        super();
    }

    public SimpleItem(int type) {
        super(type);
    }

}
