/*
 * Takes the start time picked in a settings time picker. It dismisses the picker and then calls
 * the activity's showDisturbDialog with that start and with the endTime and index captured at
 * construction.
 */
package app.device.listener;

import com.oblenor.feature.device.view.activity.DeviceSettingsActivity;
import com.oblenor.lib.log.LogUtil;

import device.dialog.DeviceItemListener;
import device.dialog.TimePickerDialog;

import com.oblenor.common.entity.DateTime;

import org.jetbrains.annotations.NotNull;

public final class DeviceSettingsTimeListener implements DeviceItemListener {
    public final String endTime;
    public final DeviceSettingsActivity activity;
    /**
     * Passed unchanged to showDisturbDialog.
     */
    public final int index;

    public DeviceSettingsTimeListener(String endTime, DeviceSettingsActivity activity, int index) {
        this.endTime = endTime;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onNameSelected(@NotNull TimePickerDialog dialog, @NotNull String startTime) {
        LogUtil.d("时间弹窗--设置starttime:{}----endtime：{}", startTime, endTime);
        dialog.dismiss();

        activity.showDisturbDialog(index, startTime, endTime);
    }

    @Override
    public void onDeviceSelected(TimePickerDialog dialog, DateTime device) {

    }
}
