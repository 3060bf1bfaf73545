/*
 * The base for list entries. Subclasses supply setup, visibility and the display name, and the
 * index letter is derived from that name.
 */
package page;

import java.util.Locale;

/**
 * An entry of an indexed list: it is set up once, says whether it is shown, and files under the
 * index letter of its display name (A to Z, "#" for anything else).
 */
public abstract class BasePage {

    public abstract void onSetup();

    public abstract boolean isVisible();

    public abstract String getDisplayName();

    /**
     * The index letter this entry is listed under.
     */
    public String getSuspensionTag() {
        String name = getDisplayName();
        if (name == null || name.isEmpty()) {
            return "#";
        }
        // Locale.ROOT keeps the result stable: under a Turkish locale "i" would become a dotted
        // capital, fall outside A to Z and file under "#".
        String first = name.substring(0, 1).toUpperCase(Locale.ROOT);
        char c = first.charAt(0);
        // For example, "apple" gives "A" and "9lives" gives "#".
        return c >= 'A' && c <= 'Z' ? first : "#";
    }
}
