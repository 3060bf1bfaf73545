/*
 * Turns a LogEntity into one text line; subclasses decide in write where that line goes.
 */
package app.log.file;

import java.util.Locale;

import logmodel.LogEntity;

public abstract class LogFormatter {
    public String format(int level, LogEntity entity) {
        String firstLine;
        if (entity.methodName != null && entity.methodName.length() > 0) {
            firstLine = String.format(Locale.getDefault(), "%s pid＝%d tid=%d <%s: %s: %d> %s", entity.time, Integer.valueOf(entity.pid), Integer.valueOf(entity.tid), entity.fileName, entity.methodName, Integer.valueOf(entity.lineNumber), entity.message);
        } else {
            firstLine = String.format(Locale.getDefault(), "%s pid＝%d tid=%d <%s: %d> %s", entity.time, Integer.valueOf(entity.pid), Integer.valueOf(entity.tid), entity.fileName, Integer.valueOf(entity.lineNumber), entity.message);
        }
        return firstLine;
    }

    public abstract void write(int level, LogEntity entity);
}
