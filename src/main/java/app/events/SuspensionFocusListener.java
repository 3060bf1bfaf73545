/*
 * Focus listener for the floating suspension view that calls AppInfo.ensureApp on each focus
 * change and keeps nothing from its constructor argument.
 */
package app.events;

import android.view.View;

import app.support.AppInfo;

public final class SuspensionFocusListener implements View.OnFocusChangeListener {

    public SuspensionFocusListener(ActivityLifecycleTracker tracker) {
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        AppInfo.ensureApp();
    }
}
