/*
 * Writer that discards every entry; format still works, but write does nothing.
 */
package app.log.file;

import logmodel.LogEntity;

public final class NullLogWriter extends LogFormatter {
    @Override // app.log.file.LogFormatter
    public final void write(int level, LogEntity entity) {
    }
}
