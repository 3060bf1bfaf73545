/*
 * Watches a text field of DeviceWifiDialog. Each edit is stored in the dialog's ssid field, and
 * the warning line is reset to the no-password message and then shown or hidden according to
 * DeviceWifiDialog.needsPasswordWarn. The confirm button may also be enabled.
 */
package device.dialog;

import android.view.View;
import android.widget.TextView;

import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import constants.BaseTextWatcher;

public final class PasswordInputWatcher extends BaseTextWatcher {
    public final DeviceWifiDialog dialog;

    public PasswordInputWatcher(DeviceWifiDialog deviceWifiDialog) {
        this.dialog = deviceWifiDialog;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
        String text = String.valueOf(charSequence);
        this.dialog.ssid = text;
        TextView textView = this.dialog.warnView;
        if (textView != null) {
            textView.setText(R.string.device_wifi_show_no_passwd);
        }
        if (DeviceWifiDialog.needsPasswordWarn()) {
            View warnView = this.dialog.warnView;
            if (warnView != null) {
                warnView.setVisibility(View.VISIBLE);
            }
        } else {
            View warnView = this.dialog.warnView;
            if (warnView != null) {
                warnView.setVisibility(View.INVISIBLE);
            }
            // Hiding also clears showWarnPending, so a pending warning is dropped once the check
            // says none is needed.
            this.dialog.showWarnPending = false;
        }
        // This only ever enables confirm, and only when ssid is non-empty and the check holds;
        // otherwise the button's state is left as it was.
        if (!StringUtils.isEmpty(this.dialog.ssid) && DeviceWifiDialog.needsPasswordWarn()) {
            View confirmButton = this.dialog.confirmButton;
            if (confirmButton != null) {
                confirmButton.setEnabled(true);
            }
        }
    }
}
