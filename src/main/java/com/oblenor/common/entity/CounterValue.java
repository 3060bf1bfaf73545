/*
 * Wraps one int value with a getter only; it defaults to 0.
 */
package com.oblenor.common.entity;

public final class CounterValue extends BaseEntity {
    private int value;

    public final int getValue() {
        return this.value;
    }
}
