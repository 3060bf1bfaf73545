/*
 * Click listener bound to one activity: each click is logged, then the feedback station route is
 * started from that activity.
 */
package app.events;

import android.app.Activity;
import android.view.View;

import com.oblenor.lib.log.LogUtil;

import app.routes.FeedbackRoutes;

/**
 * A tap on the floating support button opens the feedback page (where the button is not shown).
 */
public final class SuspensionClickListener implements View.OnClickListener {
    public final ActivityLifecycleTracker tracker;
    public final Activity activity;

    public SuspensionClickListener(ActivityLifecycleTracker tracker, Activity activity) {
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.d("suspension click activity:{}", activity);
        // The route starts from the activity captured at construction, not from the clicked view's
        // context.
        FeedbackRoutes.feedbackStation().start(activity);
    }
}
