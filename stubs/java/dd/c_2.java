// Stand-in for the device helper of a UI library under the minified name dd.c_2 (the app reads its private fields directly): Meizu boards, Flyme version, tablet cache.
package dd;

import android.os.Build;

public final class c_2 {
    /** Meizu board names. */
    public static final String[] a = {"m9", "M9", "mx", "MX"};
    /** Lower-case ROM display id, which names Flyme on Meizu phones. */
    public static final String c = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
    /** Whether e has been computed. */
    public static boolean d;
    /** Whether the screen is a tablet's. */
    public static boolean e;
}
