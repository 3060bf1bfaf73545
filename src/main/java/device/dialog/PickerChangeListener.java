package device.dialog;

/**
 * Reports the five picker values of the time picker dialog.
 */
public interface PickerChangeListener {
    void onPickerChanged(DeviceTimeDhmPickerDialog dialog, int value1, int value2, int value3, int value4, int value5);
}
