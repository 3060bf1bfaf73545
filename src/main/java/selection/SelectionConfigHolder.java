/*
 * Holds one SelectionConfig for the process; the reference is final, but its fields are not.
 */
package selection;

/**
 * The one config the picker screen reads.
 */
public final class SelectionConfigHolder {
    public static final SelectionConfig instance = new SelectionConfig();
}
