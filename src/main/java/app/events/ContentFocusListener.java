/*
 * Focus listener for an activity's root layout that calls AppInfo.ensureApp on each focus change
 * and keeps nothing from its constructor argument.
 */
package app.events;

import android.view.View;

import app.support.AppInfo;

public final class ContentFocusListener implements View.OnFocusChangeListener {

    public ContentFocusListener(ActivityLifecycleTracker tracker) {
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        AppInfo.ensureApp();
    }
}
