/*
 * Callbacks from a TimePickerDialog that report either a picked DateTime or a picked name.
 */
package device.dialog;

import com.oblenor.common.entity.DateTime;

public interface DeviceItemListener {
    void onDeviceSelected(TimePickerDialog dialog, DateTime dateTime);

    void onNameSelected(TimePickerDialog dialog, String name);
}
