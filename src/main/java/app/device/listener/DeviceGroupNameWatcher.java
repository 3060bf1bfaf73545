/*
 * Watches the group name field of the activity's name dialog. Each text change stores a cleaned
 * copy of the text in pendingName and hides the dialog's error view. After each edit, the dialog's
 * counter turns red when pendingName's length is at least rowCount and above columnCount;
 * otherwise it is black. Every view access is null-checked, so an absent dialog or view is
 * skipped.
 */
package app.device.listener;

import android.text.Editable;
import android.view.View;

import com.oblenor.feature.device.view.activity.DeviceGroupActivity;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.melvilia.R;

import app.support.TextLengthUtil;
import constants.BaseTextWatcher;
import text.ActivityNameMatcher;

public final class DeviceGroupNameWatcher extends BaseTextWatcher {
    public final DeviceGroupActivity activity;

    public DeviceGroupNameWatcher(DeviceGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // afterTextChanged reads the pendingName that onTextChanged set for the same edit, because
        // Android calls onTextChanged first.
        super.afterTextChanged(editable);

        // Lengths come from TextLengthUtil.codePointLength. Example with rowCount 10 and
        // columnCount 20: a length of 25 is red, while 15 and 5 are black.
        if (TextLengthUtil.codePointLength(activity.pendingName) >= activity.rowCount) {
            if (TextLengthUtil.codePointLength(activity.pendingName) > activity.columnCount) {
                if (activity.nameDialog != null && activity.nameDialog.countView != null) {
                    activity.nameDialog.countView.setTextColor(ColorUtils.getColor(R.color.colorRed));
                }
            } else {
                if (activity.nameDialog != null && activity.nameDialog.countView != null) {
                    activity.nameDialog.countView.setTextColor(ColorUtils.getColor(R.color.colorBlackText));
                }
            }
        } else {

            if (activity.nameDialog != null && activity.nameDialog.countView != null) {
                activity.nameDialog.countView.setTextColor(ColorUtils.getColor(R.color.colorBlackText));
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);

        // Both branches store the same cleaned text, so count, the number of characters just
        // inserted, does not affect the result.
        if (count > activity.columnCount) {
            activity.pendingName = ActivityNameMatcher.cleanText(String.valueOf(charSequence)).toString();
        } else {
            activity.pendingName = ActivityNameMatcher.cleanText(String.valueOf(charSequence)).toString();
        }
        // Any edit hides an error shown earlier.
        if (activity.nameDialog != null && activity.nameDialog.errorView != null) {
            activity.nameDialog.errorView.setVisibility(View.INVISIBLE);
        }
    }
}
