package ui.spinner;

/**
 * An enum used to set the gravity of a spinner
 */
public enum SpinnerGravity {

    START(0),
    END(1),
    CENTER(2);

    /**
     * These values are the enum's own codes, not android Gravity constants.
     */
    public final int gravityValue;

    SpinnerGravity(int i) {
        gravityValue = i;
    }
}
