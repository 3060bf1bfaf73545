/*
 * Base for list items that carry an integer item type. The type is set at construction and
 * defaults to 0. Subclasses can change it afterwards through the protected field.
 */
package com.oblenor.common.entity;

/**
 * 依赖于ItemType 的基类
 *
 */
public class TypedItem extends BaseEntity {

    protected int itemType;

    public TypedItem() {
        this.itemType = 0;
    }

    public TypedItem(int type) {
        this.itemType = 0;
        this.itemType = type;
    }

    public final int getItemType() {
        return itemType;
    }
}
