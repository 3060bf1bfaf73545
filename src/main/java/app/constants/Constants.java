/*
 * Shared defaults: a limit of 61 and one holder built with null.
 */
package app.constants;

public final class Constants {

    public static final int DEFAULT_LIMIT = 60 + 1;
    public static final UtilityHolder DEFAULT_OPTIONS = new UtilityHolder(null);

}
