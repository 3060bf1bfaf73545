package device.dialog;

/**
 * Reports the year, month, day, hour and minute picked in the time picker dialog.
 */
public interface PickerChangeListener {
    void onPickerChanged(DeviceTimeDhmPickerDialog dialog, int year, int month, int day, int hour, int minute);
}
