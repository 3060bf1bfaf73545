package androidx.room;

import java.util.concurrent.Callable;

/**
 * App constant merged under a library package: the notify count of a device whose messages have
 * no scene, which is always 0.
 */
public final class m_2 {
    public static final Callable<Integer> h = () -> 0;

    private m_2() {
    }
}
