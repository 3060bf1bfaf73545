/*
 * Wall-clock time, which moves when the device clock is changed.
 */
package clock;

/**
 * The local clock in milliseconds.
 */
public final class Clock {

    private Clock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
