/*
 * Static pass-through that hands both version strings to VersionComparator.compareVersion and
 * returns its result unchanged; the private constructor prevents instances.
 */
package version;

import app.support.VersionComparator;

/**
 * Firmware version comparison; see {@link VersionComparator#compareVersion}.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /** Negative when {@code version} is older than {@code other}, else 0 (equal) or 1. */
    public static int compare(String version, String other) {
        return VersionComparator.compareVersion(version, other);
    }
}
