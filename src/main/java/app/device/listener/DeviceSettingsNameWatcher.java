/*
 * Watches the device name input of the activity's name dialog. Each change stores a cleaned copy
 * of the text in remark and hides the dialog's error view. After the edit, the dialog's counter
 * turns red when remark's code-point count is at least itemTypeA and above itemTypeB; otherwise it
 * is black. Views that are absent are skipped.
 */
package app.device.listener;

import android.text.Editable;
import android.view.View;

import com.oblenor.feature.device.view.activity.DeviceSettingsActivity;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.melvilia.R;

import constants.BaseTextWatcher;
import text.ActivityNameMatcher;

public final class DeviceSettingsNameWatcher extends BaseTextWatcher {
    public final DeviceSettingsActivity activity;

    public DeviceSettingsNameWatcher(DeviceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Android calls onTextChanged before this method for the same edit, so remark already
        // holds the new text.
        super.afterTextChanged(editable);
        // Counting code points makes a surrogate pair, such as an emoji, count as 1, not 2. remark
        // must be non-null here.
        int length = activity.remark.codePointCount(0, activity.remark.length());
        // Example with itemTypeA 10 and itemTypeB 20: a count of 25 is red, while 15 and 5 are
        // black.
        if (length >= activity.itemTypeA) {
            if (length > activity.itemTypeB) {
                if (activity.nameInputDialog != null && activity.nameInputDialog.countView != null) {
                    activity.nameInputDialog.countView.setTextColor(ColorUtils.getColor(R.color.colorRed));
                }
            } else if (activity.nameInputDialog != null && activity.nameInputDialog.countView != null) {
                activity.nameInputDialog.countView.setTextColor(ColorUtils.getColor(R.color.colorBlackText));
            }
        } else if (activity.nameInputDialog != null && activity.nameInputDialog.countView != null) {
            activity.nameInputDialog.countView.setTextColor(ColorUtils.getColor(R.color.colorBlackText));
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
        // Both branches store the same cleaned text, so count does not change the result.
        if (count > activity.itemTypeB) {
            activity.remark = ActivityNameMatcher.cleanText(String.valueOf(charSequence)).toString();
        } else {
            activity.remark = ActivityNameMatcher.cleanText(String.valueOf(charSequence)).toString();
        }
        if (activity.nameInputDialog != null && activity.nameInputDialog.errorView != null) {
            activity.nameInputDialog.errorView.setVisibility(View.INVISIBLE);
        }
    }
}
