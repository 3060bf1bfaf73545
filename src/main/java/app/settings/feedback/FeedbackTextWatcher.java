/*
 * Validates the feedback text as it is typed. onTextChanged stores the text on the activity, and
 * afterTextChanged, which Android calls after it, checks the length. The result enables or
 * disables the send button and shows or hides the too-long warning.
 */
package app.settings.feedback;

import android.text.Editable;
import android.view.View;

import com.oblenor.feature.settings.view.activity.SettingsFeedbackActivity;
import com.oblenor.lib.utils.StringUtils;

import constants.BaseTextWatcher;

public final class FeedbackTextWatcher extends BaseTextWatcher {
    public final SettingsFeedbackActivity activity;

    public FeedbackTextWatcher(SettingsFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override // constants.BaseTextWatcher, android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        int maxLength = this.activity.maxTextLength;
        boolean lengthValid = true;
        int length = StringUtils.length(this.activity.inputText);
        // Valid lengths are 2 to maxTextLength inclusive. With a limit of 500, 1 character
        // disables sending with no warning, 501 disables it and shows the warning, and 200 enables
        // it.
        if (2 > length || length > maxLength) {
            lengthValid = false;
        }
        if (lengthValid) {
            // Each view is null-checked, so a missing view is skipped without stopping the other
            // update.
            if (this.activity.warnView != null) {
                this.activity.warnView.setVisibility(View.GONE);
            }
            if (this.activity.sendButton != null) {
                this.activity.sendButton.setEnabled(true);
            }
        } else {
            // Only text that is too long shows the warning; text that is too short hides it.
            if (StringUtils.length(this.activity.inputText) > this.activity.maxTextLength) {
                if (this.activity.warnView != null) {
                    this.activity.warnView.setVisibility(View.VISIBLE);
                }
            } else if (this.activity.warnView != null) {
                this.activity.warnView.setVisibility(View.GONE);
            }
            if (this.activity.sendButton != null) {
                this.activity.sendButton.setEnabled(false);
            }
        }
    }

    @Override // constants.BaseTextWatcher, android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        this.activity.inputText = String.valueOf(s);
    }
}
