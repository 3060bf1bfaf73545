package com.oblenor.common.widget.recyclerview;

/**
 * Marks a ViewHolder whose views are bound from an adapter item.
 */
public interface Bindable {
}
