/*
 * Holds one shared, mutable static count that stays zero until assigned.
 */
package app.prefs;

public final class Limits {

    public static int count;
}
