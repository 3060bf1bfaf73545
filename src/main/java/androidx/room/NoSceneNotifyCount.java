/*
 * Holds one stateless Callable constant, and the private constructor prevents the class from being
 * instantiated.
 */
package androidx.room;

import java.util.concurrent.Callable;

/**
 * App constant merged under a library package: the notify count of a device whose messages have
 * no scene, which is always 0.
 */
public final class NoSceneNotifyCount {
    public static final Callable<Integer> ZERO = () -> 0;

    private NoSceneNotifyCount() {
    }
}
