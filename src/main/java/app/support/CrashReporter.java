/*
 * Sends caught throwables and tagged error messages to Bugly's CrashReport, but only while the
 * static reporter field is non-null; here the field serves only as an on/off switch and is never
 * called.
 */
package app.support;

import com.tencent.bugly.crashreport.CrashReport;
import com.oblenor.common.Exception.CrashReportException;
import com.oblenor.lib.utils.StringUtils;

public final class CrashReporter {

    public static CrashReportListener reporter;

    /**
     * Collect the thrown exception.
     */
    public static void reportException(Throwable tx) {
        if (reporter != null && tx != null) {
            CrashReport.postCatchedException(tx);
        }
    }

    /**
     * Report an error message.
     *
     * @param key   business name
     * @param error error message
     */
    public static void reportError(String key, String error) {
        // Empty messages are dropped; the key and message travel as tag and content of a
        // CrashReportException.
        if (reporter != null && !StringUtils.isEmpty(error)) {
            CrashReportException exception = new CrashReportException();
            exception.content = error;
            exception.tag = key;
            CrashReport.postCatchedException(exception);
        }
    }

}
