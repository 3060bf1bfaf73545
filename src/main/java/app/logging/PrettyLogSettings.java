/*
 * Mutable defaults that PrettyLogTree copies once; printer starts null and must be set first.
 */
package app.logging;

public final class PrettyLogSettings {
    public int methodCount = 2;
    public int methodOffset = 0;
    public boolean showThreadInfo = true;
    public String tag = "PRETTY_LOGGER";
    public LogPrinter printer;


    public PrettyLogSettings(SettingsMarker marker) {
    }
}
