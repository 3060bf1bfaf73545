/*
 * Takes the start time picked for the sleep period and then opens the end time picker. It
 * dismisses the start picker and works out a start and end window that is only logged. On first
 * use it creates the activity's end time dialog. It then gives that dialog a SleepTimeListener
 * carrying the chosen start, presets it to the endTime given at construction, and shows it.
 */
package app.device.listener;

import com.oblenor.common.entity.DateTime;
import com.oblenor.feature.device.view.activity.DeviceSettingCattaSleepActivity;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.DateUtils;
import com.oblenor.melvilia.R;

import app.support.DateUtil;
import device.dialog.DeviceItemListener;
import device.dialog.TimePickerDialog;

import org.jetbrains.annotations.NotNull;

import java.util.Calendar;
import java.util.Date;

import text.ActivityNameMatcher;

public final class DeviceSettingCattaSleepTimeListener implements DeviceItemListener {
    public final DeviceSettingCattaSleepActivity activity;
    public final String endTime;

    public DeviceSettingCattaSleepTimeListener(DeviceSettingCattaSleepActivity activity, String endTime) {
        this.activity = activity;
        this.endTime = endTime;
    }

    @Override
    public void onNameSelected(@NotNull TimePickerDialog dialog, @NotNull String time) {
        LogUtil.d("time: {}", time);
        dialog.dismiss();

        LogUtil.d("startTime:{} endTime:{}", time, endTime);
        Calendar startCalendar = Calendar.getInstance();
        // The date and seconds come from DateUtil.getAdjustedMillis; only the hour and minute are
        // replaced by the choice.
        long adjustedMillis = DateUtil.getAdjustedMillis();
        startCalendar.setTimeInMillis(adjustedMillis);
        String[] split = ActivityNameMatcher.split(time, new String[]{":"}).toArray(new String[0]);
        // A string that does not split into at least two parts keeps the adjusted time's own hour
        // and minute.
        if (split.length >= 2) {
            startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
            startCalendar.set(Calendar.MINUTE, Integer.parseInt(split[1]));
        }
        // Range starts one hour before the chosen time and lasts 20 hours
        long milliseconds = 60 * 60 * 1000;
        startCalendar.setTimeInMillis(startCalendar.getTimeInMillis() - milliseconds);
        Calendar endCalendar = Calendar.getInstance();
        // Example: picking "22:00" makes the start 21:00 and the end 20 hours later, which is
        // 17:00 the next day.
        endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + 20 * 60 * 60 * 1000);
        // start and end are only written to the log; nothing else uses them.
        String start = DateUtils.format(new Date(startCalendar.getTimeInMillis()), "HH:mm");
        String end = DateUtils.format(new Date(endCalendar.getTimeInMillis()), "HH:mm");
        LogUtil.d("start :{}", start);
        LogUtil.d("end   :{}", end);
        // The end dialog is stored on the activity and reused on later picks; only its listener
        // and preset time are replaced each time.
        if (activity.endTimeDialog == null) {
            activity.endTimeDialog = new TimePickerDialog(activity);
            activity.endTimeDialog.setTitle(R.string.device_settings_disturb_end);
        }
        if (activity.endTimeDialog != null) {
            // The new listener gets the chosen start time string.
            activity.endTimeDialog.selectListener = new SleepTimeListener(activity, time);
        }
        //设置默认值
        if (activity.endTimeDialog != null) {
            activity.endTimeDialog.parseTime(endTime);
        }
        if (activity.endTimeDialog != null) {
            activity.endTimeDialog.show();
        }
    }

    @Override
    public void onDeviceSelected(TimePickerDialog dialog, DateTime device) {

    }
}
