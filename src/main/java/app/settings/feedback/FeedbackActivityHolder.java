/*
 * Keeps a final reference to a SettingsFeedbackActivity and has no behavior of its own.
 */
package app.settings.feedback;

import com.oblenor.feature.settings.view.activity.SettingsFeedbackActivity;

public final class FeedbackActivityHolder {
    public final SettingsFeedbackActivity activity;

    public FeedbackActivityHolder(SettingsFeedbackActivity activity) {
        this.activity = activity;
    }
}
