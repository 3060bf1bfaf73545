/*
 * Mutable record for one log event: the level is fixed at construction, and the writer fills in
 * the remaining fields before passing it on.
 */
package logmodel;

import java.util.Map;

/**
 * One log entry as the log writers receive it.
 */
public final class LogEntity {
    public final int level;
    public String time;
    public int pid;
    public int tid;
    public String fileName;
    public int lineNumber;
    public String message;
    public String methodName;
    public String className;
    public Map extras;

    public LogEntity(int level) {
        this.level = level;
    }
}
