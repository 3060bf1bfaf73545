/*
 * Holds the one named health status value; compare a summary's status with WARN.
 */
package state;

/**
 * Values of a cat's health status ({@code status} of its weight and excretion summaries).
 */
public final class StateInfo {
    /** The status that needs the owner's attention; 0 is normal. */
    public static final int WARN = 1;

    private StateInfo() {
    }
}
