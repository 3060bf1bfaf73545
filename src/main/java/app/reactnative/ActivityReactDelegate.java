/*
 * Lets an activity-hosted screen build its React root view. The view is created on the Activity
 * held by the owning ReactActivityHost, not the one passed to the superclass.
 */
package app.reactnative;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactRootView;
import com.oblenor.lib.log.LogUtil;

import com.bumptech.glide.util.Preconditions;

/**
 * Activity的Delegate
 */
public final class ActivityReactDelegate extends ReactDelegate {
    public final ReactActivityHost host;

    public ActivityReactDelegate(ReactActivityHost host, Activity activity, String appKey, Bundle launchOptions) {
        super(activity, appKey, launchOptions);
        this.host = host;
    }

    @Override
    public final ReactRootView createRootView() {
        ReactActivityHost activityHost = this.host;
        LogUtil.d("createRootView");
        Activity hostActivity = activityHost.activity;
        // Throws if the host's activity is null, before any view is constructed.
        Preconditions.checkNotNull(hostActivity);
        return new ReactRootView(hostActivity);
    }

}
