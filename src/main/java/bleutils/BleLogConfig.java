/*
 * Gates the BLE core's log output on one static flag. Messages go to LogUtil at info level under a
 * fixed FastBle prefix, and null messages are dropped.
 */
package bleutils;

import com.oblenor.lib.log.LogUtil;

/**
 * Switch and sink of the BLE core's own log lines.
 */
public final class BleLogConfig {
    /** When false, log() writes nothing. */
    public static boolean debug = true;

    private BleLogConfig() {
    }

    public static void log(String msg) {
        if (debug && msg != null) {
            LogUtil.i("FastBle {}", msg);
        }
    }
}
