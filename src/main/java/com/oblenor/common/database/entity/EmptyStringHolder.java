/*
 * Holds one public final String field fixed at the empty string, with no other state.
 */
package com.oblenor.common.database.entity;

public final class EmptyStringHolder {
    public final String value = "";
}
