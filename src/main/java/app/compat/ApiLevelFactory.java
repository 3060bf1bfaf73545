/*
 * Picks the random source for the platform defaults. It uses ThreadLocalRandomSource when
 * SdkVersion reports API 34 or newer, or reports no level, and uses RandomHolder otherwise.
 */
package app.compat;

import app.random.ThreadLocalRandomSource;
import platform.PlatformDefaults;
import random.RandomBase;
import random.RandomHolder;

public class ApiLevelFactory extends PlatformDefaults {

    @Override
    public final RandomBase createFactory() {
        // an unknown SDK level counts as API 34 or newer
        boolean isApi34rEquivalent = SdkVersion.sdkInt == null || SdkVersion.sdkInt >= 34;
        boolean useThreadLocalRandom;
        if (isApi34rEquivalent) {
            useThreadLocalRandom = true;
        } else {
            useThreadLocalRandom = false;
        }
        // For example, sdkInt 33 gives RandomHolder, while 34 or null gives
        // ThreadLocalRandomSource.
        if (useThreadLocalRandom) {
            return new ThreadLocalRandomSource();
        }
        return new RandomHolder();
    }
}
