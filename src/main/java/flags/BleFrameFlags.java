/*
 * Holds an int and tests single bits by position: for value 5, isSet(0) is true and isSet(1) is
 * false.
 */
package flags;

public final class BleFrameFlags {

    public final int value;

    public BleFrameFlags(int value) {
        this.value = value;
    }

    public final boolean isSet(int bitNumber) {
        return ((value >> bitNumber) & 1) == 1;
    }
}
