/*
 * Filters each call by level, then builds a LogEntity with the caller's file, class, method and
 * line, a timestamp, pid, tid and a message whose {} placeholders are filled from args. The text
 * line goes to the subclass write when logToSystem is set, and the entity goes to each
 * LogFormatter in config.trees when notifyListeners is set. Every entry point funnels into
 * prepareAndLog. Force skips both checks, but if both switches are off nothing is emitted.
 */
package app.logging2;

import android.os.Process;
import android.util.Log;

import app.log.file.LogFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.logging.FormattedMessage;
import app.logging.ObjectAppender;
import logmodel.LogEntity;

public abstract class Tree {

    public final LogConfig config;

    public Tree(LogConfig config) {
        this.config = config;
    }

    public abstract void write(int level, String message);

    /**
     * Passes when the minimum is at or below the target, or whenever force is set. For example,
     * minLevel 4 admits 4 and 6 and rejects 3 unless forced.
     */
    public final boolean isLoggable(int targetLevel, boolean force) {
        int currentLevel = config.minLevel;
        return currentLevel <= targetLevel || force;
    }

    public final void log(boolean force, int priority, String message, Object... args) {
        prepareAndLog(force, priority, null, message, args);
    }

    /**
     * Only the throwable's toString text, not its stack trace, is logged at Log.ERROR; a null
     * throwable logs nothing.
     */
    public final void error(boolean force, Throwable throwable) {
        if (!isLoggable(Log.ERROR, force)) {
            return;
        }
        if (throwable != null) {
            StringBuilder buf = new StringBuilder();
            buf.append("throwable : ")
                    .append(throwable);
            log(force, Log.ERROR, buf.toString());
        }
    }

    public final void errorWithMessage(boolean force, Throwable throwable, String message, Object... args) {
        if (!isLoggable(Log.ERROR, force)) {
            return;
        }
        StringBuilder buf = new StringBuilder();
        // The throwable is folded in only when both it and message are non-null, for example "save
        // failed : java.io.IOException: disk". A null message drops the throwable, and a null
        // throwable leaves message as given.
        if (throwable != null && message != null) {
            buf.append(message)
                    .append(" : ")
                    .append(throwable);
            message = buf.toString();
        }
        log(force, Log.ERROR, message, args);
    }

    public final void wtf(boolean force, Throwable throwable) {
        if (!isLoggable(Log.ASSERT, force)) {
            return;
        }
        if (throwable != null) {
            StringBuilder buf = new StringBuilder();
            buf.append("throwable : ")
                    .append(throwable);
            log(force, Log.ASSERT, buf.toString());
        }
    }

    public final void prepareAndLog(boolean force, int priority, Map extras, String message, Object... args) {
        if (isLoggable(priority, force)) {
            boolean shouldLog = config.logToSystem || config.notifyListeners;
            if (shouldLog || force) {
                // Index 0 of a new Throwable's stack is this method, so config.stackOffset counts
                // frames outward to the logger's caller. It must match the depth of the wrappers
                // in between; a shorter stack uses its outermost frame.
                Throwable throwable = new Throwable();
                StackTraceElement[] elements = throwable.getStackTrace();
                int length = elements.length;
                int stackOffset = config.stackOffset;
                StackTraceElement element;
                if (length > stackOffset) {
                    element = new Throwable().getStackTrace()[stackOffset];
                } else {
                    // Fall back to the outermost frame
                    element = new Throwable().getStackTrace()[elements.length - 1];
                }

                // Default method name
                String methodName = element.getMethodName();
                String fileName = element.getFileName();
                // Without a source file name the class name is used, which the class trim below
                // then leaves whole.
                if (fileName == null) {
                    fileName = element.getClassName();
                }
                int lineNumber = element.getLineNumber();
                if (fileName != null && fileName.contains(".java")) {
                    fileName = fileName.replace(".java", "");
                }
                // Default class name
                String className = element.getClassName();
                // Keeps the package before the file name, with the -1 dropping the dot. For
                // example, class com.example.Foo$Bar with file Foo becomes com.example. A match at
                // index 0 leaves className unchanged.
                if (className != null && fileName != null && className.contains(fileName)) {
                    int lastFileNameIndex = className.indexOf(fileName);
                    if (lastFileNameIndex - 1 >= 0 && lastFileNameIndex - 1 <= className.length()) {
                        className = className.substring(0, lastFileNameIndex - 1);
                    }
                }

                // timestamp
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
                // A new formatter per call avoids sharing a SimpleDateFormat, which is not
                // thread-safe; the pattern has no year.
                sdf.setLenient(false);
                Date currentTime = Calendar.getInstance().getTime();
                String timestamp = sdf.format(currentTime);
                int processId = Process.myPid();
                int threadId = Process.myTid();

                String formatMessage;
                // Substitution runs only when there is at least one arg; otherwise the message,
                // even null, passes through unchanged.
                if (args != null && args.length != 0) {
                    int LOOP = 0;
                    if (message != null) {
                        StringBuilder sb = new StringBuilder(message.length() + 50);
                        char ANCHOR_PREFIX = '{';
                        String ANCHOR = "{}";
                        int i;
                        // Each unescaped {} takes the next arg in order. For example, "a {} b \{}
                        // c {}" with args 1 and 2 yields "a 1 b {} c 2".
                        for (i = 0; i < args.length; i++) {
                            int l = message.indexOf(ANCHOR, LOOP);
                            // Once no placeholder remains, leftover args are not inserted into the
                            // text.
                            if (l == -1) {
                                break;
                            }

                            // check for escaped curly braces \\{}
                            boolean isEscaped = l != 0 && message.charAt(l - 1) == '\\';

                            if (isEscaped) {
                                boolean isDoubleEscaped = l >= 2 && message.charAt(l - 2) == '\\';
                                // For a single escape, i-- cancels the loop's i++ so the same arg
                                // waits for the next placeholder. The backslash is dropped and "{"
                                // is written. Scanning resumes at the "}", which the next copy
                                // includes.
                                if (!isDoubleEscaped) {
                                    // Revisit the same arg next time since it was escaped
                                    i--;

                                    sb.append(message, LOOP, l - 1);
                                    sb.append(ANCHOR_PREFIX);
                                    LOOP = l + 1;
                                } else {
                                    // For a double escape, one backslash is kept and the
                                    // placeholder is still filled, so \\{} with arg 5 gives \5.
                                    sb.append(message, LOOP, l - 1);
                                    Object arg = args[i];
                                    HashMap iterables = new HashMap();
                                    ObjectAppender.appendValue(sb, arg, iterables);
                                    LOOP = l + 2;
                                }
                            } else {
                                sb.append(message, LOOP, l);
                                Object arg = args[i];
                                HashMap iterables = new HashMap();
                                ObjectAppender.appendValue(sb, arg, iterables);
                                LOOP = l + 2;
                            }
                        }
                        // append tail part
                        sb.append(message, LOOP, message.length());
                        FormattedMessage msgFmt = new FormattedMessage(sb.toString(), args, null);
                        formatMessage = msgFmt.message;
                    } else {
                        FormattedMessage msgFmt = new FormattedMessage(null, args, null);
                        formatMessage = msgFmt.message;
                    }
                } else {
                    formatMessage = message;
                }

                // extras replace the entity's default only when non-null, and methodName is set
                // only if includeMethodName is on.
                LogEntity log = new LogEntity(priority);
                log.time = timestamp;
                log.pid = processId;
                log.tid = threadId;
                log.fileName = fileName;
                log.lineNumber = lineNumber;
                log.message = formatMessage;
                log.className = className;
                if (extras != null) {
                    log.extras = extras;
                }
                if (config.includeMethodName) {
                    log.methodName = methodName;
                }

                String logMessage;
                if (config.includeMethodName) {
                    logMessage = String.format(
                            Locale.getDefault(),
                            "%s pid＝%d tid=%d <%s: %s: %d> %s",
                            log.time,
                            log.pid,
                            log.tid,
                            log.fileName,
                            log.methodName,
                            log.lineNumber,
                            log.message
                    );
                } else {
                    logMessage = String.format(
                            Locale.getDefault(),
                            "%s pid＝%d tid=%d <%s: %d> %s",
                            log.time,
                            log.pid,
                            log.tid,
                            log.fileName,
                            log.lineNumber,
                            log.message
                    );
                }

                if (config.logToSystem) {
                    write(priority, logMessage);
                }
                if (config.notifyListeners) {
                    ArrayList trees = config.trees;
                    if (trees != null && !trees.isEmpty()) {
                        // The cast is unchecked: an element of config.trees that does not
                        // implement LogFormatter throws ClassCastException when the loop reaches
                        // it.
                        for (LogFormatter writer : (Iterable<LogFormatter>) trees) {
                            writer.write(priority, log);
                        }
                    }
                }
            }
        }
    }

}
