/*
 * Writes log lines through a LogPrinter. All settings are copied at construction, so later changes
 * to the PrettyLogSettings object have no effect.
 */
package app.logging;

public final class PrettyLogTree implements LogTree {
    public final int methodCount;
    public final int methodOffset;
    public final boolean showThreadInfo;
    public final LogPrinter printer;
    public final String tag;


    public PrettyLogTree(PrettyLogSettings settings, SettingsMarker marker) {
        methodCount = settings.methodCount;
        methodOffset = settings.methodOffset;
        showThreadInfo = settings.showThreadInfo;

        // If settings.printer was left null, print throws NullPointerException.
        printer = settings.printer;
        tag = settings.tag;
    }


    /**
     * Splits the message on the system line separator and prefixes each line with a box bar: lines
     * a and b become │ a and │ b.
     */
    public final void printMultiline(int priority, String tag, String message) {
        final String[] split = message.split(System.getProperty("line.separator"));
        for (String s : split) {
            print(priority, tag, "│ " + s);
        }
    }

    @Override
    public final void print(int priority, String tag, String message) {
        printer.print(priority, tag, message);
    }
}
