// Stand-in for Xiaomi MiPush (outside service, not served): the SDK's log switch.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class Logger {
    private static boolean pushFileLog = true;

    private Logger() {
    }

    /**
     * Only clears a flag that nothing here reads; the real SDK stops writing its push log files.
     */
    public static void disablePushFileLog(Context context) {
        pushFileLog = false;
    }
}
