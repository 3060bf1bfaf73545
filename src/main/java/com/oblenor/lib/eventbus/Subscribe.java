/*
 * Annotation kept at runtime on subscriber types. receiveThreadMode selects the delivery thread
 * using one of the four int constants declared here.
 */
package com.oblenor.lib.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    public static final int ASYNC = 3;
    public static final int BACKGROUND = 2;
    public static final int MAIN = 1;
    public static final int POSTING = 0;

    int receiveThreadMode();
}
