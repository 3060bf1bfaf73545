/*
 * LogPrinter given to the pretty-print tree in LoggerTree; it holds that tree but prints nothing.
 */
package app.logging2;

import app.logging.LogPrinter;

public final class LoggerCallback implements LogPrinter {
    public final LoggerTree logger;

    public LoggerCallback(LoggerTree logger) {
        this.logger = logger;
    }

    @Override
    public void print(int level, String contentFinal, String msgOriginal) {
        // Output is discarded.
    }
}
