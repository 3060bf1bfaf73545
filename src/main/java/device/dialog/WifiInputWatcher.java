/*
 * Watches the other text field of DeviceWifiDialog. onTextChanged stores the text in passwd and
 * updates the warning line. afterTextChanged then recomputes whether confirm is enabled from
 * passwd, ssid and whether the ssid field is editable.
 */
package device.dialog;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import constants.BaseTextWatcher;

public final class WifiInputWatcher extends BaseTextWatcher {
    public final DeviceWifiDialog dialog;

    public WifiInputWatcher(DeviceWifiDialog deviceWifiDialog) {
        this.dialog = deviceWifiDialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        View ssidEdit = this.dialog.ssidEdit;
        // This is true only when the ssid field exists and is disabled. Confirm then needs a
        // non-empty ssid and a passwd of at least 6 characters, so "12345" keeps it disabled and
        // "123456" enables it.
        if ((ssidEdit == null || ssidEdit.isEnabled()) ? false : true) {
            View confirmButton = this.dialog.confirmButton;
            if (confirmButton != null) {
                confirmButton.setEnabled(!(StringUtils.length(this.dialog.passwd) < 6 || StringUtils.isEmpty(this.dialog.ssid)));
                return;
            }
            return;
        }
        if (!StringUtils.isEmpty(this.dialog.ssid)) {
            // When the ssid field is editable and ssid is non-empty, confirm is enabled outright
            // if needsPasswordWarn holds. Otherwise it is enabled only once passwd has at least
            // one character.
            if (DeviceWifiDialog.needsPasswordWarn()) {
                View confirmButton = this.dialog.confirmButton;
                if (confirmButton != null) {
                    confirmButton.setEnabled(true);
                    return;
                }
                return;
            }
            View confirmButton = this.dialog.confirmButton;
            if (confirmButton != null) {
                confirmButton.setEnabled(StringUtils.length(this.dialog.passwd) > 0);
                return;
            }
            return;
        }
        // An empty ssid always disables confirm on this path.
        View confirmButton = this.dialog.confirmButton;
        if (confirmButton != null) {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
        String text = String.valueOf(charSequence);
        this.dialog.passwd = text;
        View ssidEdit = this.dialog.ssidEdit;
        // This is the same test as in afterTextChanged: a disabled ssid field hides the warning
        // and clears showWarnPending.
        if ((ssidEdit == null || ssidEdit.isEnabled()) ? false : true) {
            View warnView = this.dialog.warnView;
            if (warnView != null) {
                warnView.setVisibility(View.INVISIBLE);
            }
            this.dialog.showWarnPending = false;
            return;
        }
        View warnView = this.dialog.warnView;
        if (warnView != null) {
            warnView.setVisibility(View.VISIBLE);
        }
        // When the ssid field is editable the warning line is always shown; its text is replaced
        // only when needsPasswordWarn holds.
        if (DeviceWifiDialog.needsPasswordWarn()) {
            TextView textView = this.dialog.warnView;
            if (textView != null) {
                textView.setText(R.string.device_wifi_show_no_passwd);
            }
        }
    }
}
