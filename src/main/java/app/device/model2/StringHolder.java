/*
 * Wraps a final string that the no-argument constructor sets to empty.
 */
package app.device.model2;

public final class StringHolder {

    public final String value;

    public StringHolder() {
        this.value = "";
    }

}
