/*
 * Validates a device name as the user types and updates the activity's warning text and right
 * button. Android calls onTextChanged first, which stores the trimmed text as deviceName. Then
 * afterTextChanged checks length and characters, may replace deviceName with the raw input, and
 * finally enables the button from the name and the warning's visibility.
 */
package app.device.listener

import android.text.Editable
import android.view.View
import app.support.NameChecker
import com.oblenor.feature.device.view.activity.DeviceNameActivity
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import constants.BaseTextWatcher

/**
 * 设备命名文本监听器
 *
 * 监听文本输入变化，校验设备名称合法性
 */
class DeviceNameWatcher(val activity: DeviceNameActivity) : BaseTextWatcher() {

    override fun afterTextChanged(editable: Editable?) {
        super.afterTextChanged(editable)
        val deviceNameActivity = activity
        // Empty names skip the length warning. For example, with maxLength 10, a 12-character name
        // shows the outside warning instead of running the character check.
        if (StringUtils.isEmpty(deviceNameActivity.deviceName) || deviceNameActivity.deviceName!!.length <= deviceNameActivity.maxLength) {
            if (NameChecker.isInvalid(deviceNameActivity.deviceName)) {
                deviceNameActivity.warnText?.setText(R.string.device_name_invalid)
                deviceNameActivity.warnText?.setVisibility(View.VISIBLE)
            } else {
                // INVISIBLE keeps the layout space, where GONE would not.
                deviceNameActivity.warnText?.setVisibility(View.INVISIBLE)
            }
        } else {
            deviceNameActivity.warnText?.setText(R.string.device_name_outside)
            deviceNameActivity.warnText?.setVisibility(View.VISIBLE)
        }

        // 输入框有内容时以输入框内容为准
        if (deviceNameActivity.nicknameEdit?.getText() != null &&
            deviceNameActivity.nicknameEdit?.getText()?.length!! > 0
        ) {
            // This untrimmed text replaces the trimmed value from onTextChanged, and it does so
            // after validation has already run on the trimmed one.
            deviceNameActivity.deviceName = deviceNameActivity.nicknameEdit?.getText().toString()
        }

        // The right button is disabled when the name is empty, shorter than minLength, or any
        // warning is VISIBLE.
        if (StringUtils.isEmpty(deviceNameActivity.deviceName) ||
            deviceNameActivity.deviceName!!.length < deviceNameActivity.minLength ||
            deviceNameActivity.warnText?.getVisibility() == View.VISIBLE
        ) {
            deviceNameActivity.rightButton?.setEnabled(false)
        } else {
            deviceNameActivity.rightButton?.setEnabled(true)
        }
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(sequence, start, before, count)
        val deviceNameActivity = activity
        if (count > deviceNameActivity.maxLength) {
            // deviceName receives the trimmed text on every change, before afterTextChanged
            // validates it.
            deviceNameActivity.deviceName = sequence.toString().trim()
        } else {
            deviceNameActivity.deviceName = sequence.toString().trim()
        }
    }
}
