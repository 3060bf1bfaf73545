/*
 * Base writer whose write formats the entry and asks shouldWrite without using either result;
 * subclasses override both.
 */
package app.log.file;

import logmodel.LogEntity;

public class FilterLogWriter extends LogFormatter {
    @Override
    public void write(int level, LogEntity entity) {
        format(level, entity);
        shouldWrite(level);
    }

    public boolean shouldWrite(int level) {
        return true;
    }
}
