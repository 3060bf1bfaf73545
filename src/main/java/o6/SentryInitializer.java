/*
 * The setup runs once under the class lock. The volatile flag lets other threads read initialized
 * without locking, and later calls return at once.
 */
package o6;

import com.oblenor.lib.log.LogUtil;

/**
 * Starts crash reporting for the React Native side once per process; initialized records that it
 * ran. The Sentry native SDK is not part of this build, so only the state is kept.
 */
public final class SentryInitializer {
    public static volatile boolean initialized;

    private SentryInitializer() {
    }

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        LogUtil.d("sentry initialized");
    }
}
