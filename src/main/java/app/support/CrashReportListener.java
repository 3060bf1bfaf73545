package app.support;

/**
 * The crash reporter the app has set up; CrashReporter sends reports only once one is installed.
 */
public interface CrashReportListener {
}
