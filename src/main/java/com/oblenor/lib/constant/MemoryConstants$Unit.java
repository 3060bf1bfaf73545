/*
 * Marker annotation with no members, kept only in source and dropped by the compiler.
 */
package com.oblenor.lib.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MemoryConstants$Unit {
}
