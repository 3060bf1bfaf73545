/*
 * An abstract TypedItem that adds no fields or methods, so it cannot be instantiated directly.
 */
package com.oblenor.common.entity;

public abstract class AbstractListItem extends TypedItem {
}
