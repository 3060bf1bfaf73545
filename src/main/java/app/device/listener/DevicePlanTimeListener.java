/*
 * Takes the time chosen in the plan screen's time picker. It dismisses the picker, splits the
 * "hour:minute" string into the activity's planHour and planMinute, and shows the string in the
 * time view. The submit button is then enabled only when hour and minute are non-negative, a plan
 * name is set and planWeight is non-zero.
 */
package app.device.listener;

import android.widget.TextView;

import com.oblenor.common.entity.DateTime;
import com.oblenor.feature.device.view.activity.DevicePlanAddActivity;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import device.dialog.DeviceItemListener;
import device.dialog.TimePickerDialog;

import org.jetbrains.annotations.NotNull;

import text.ActivityNameMatcher;

public final class DevicePlanTimeListener implements DeviceItemListener {
    public final TimePickerDialog dialog;
    public final DevicePlanAddActivity activity;

    public DevicePlanTimeListener(TimePickerDialog dialog, DevicePlanAddActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onNameSelected(@NotNull TimePickerDialog dialog, @NotNull String date) {
        LogUtil.i("onConfirm date:{}", date);
        boolean canSubmit = true;
        // Dismisses the picker given to the constructor, not the callback argument.
        this.dialog.dismiss();
        // An empty string leaves planHour and planMinute as they were. For example, "07:30" gives
        // 7 and 30.
        if (!StringUtils.isEmpty(date)) {
            String[] split = ActivityNameMatcher.split(date, new String[]{":"}).toArray(new String[0]);
            activity.planHour = Integer.parseInt(split[0]);
            activity.planMinute = Integer.parseInt(split[1]);
        }
        if (activity.timeView != null) {
            activity.timeView.setText(date);
        }
        if (activity.submitView != null) {
            TextView textView = activity.submitView;
            // The checks run in order, and the first one that fails disables submit. A negative
            // hour or minute blocks submit even if the name and weight are set.
            if (activity.planHour < 0 || activity.planMinute < 0) {
                canSubmit = false;
            } else if (StringUtils.isEmpty(activity.planName)) {
                canSubmit = false;
            } else if (activity.planWeight == 0) {
                canSubmit = false;
            }
            textView.setEnabled(canSubmit);
        }
    }

    @Override
    public void onDeviceSelected(TimePickerDialog dialog, DateTime device) {

    }
}
