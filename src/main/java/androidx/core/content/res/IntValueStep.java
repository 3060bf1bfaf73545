/*
 * Every field is fixed at construction and read only in run(), so a step does nothing until it is
 * posted and run, and kind alone decides which of value and target are used.
 */
package androidx.core.content.res;

import app.events.AppEventHandler;
import app.support.AppInfo;

/**
 * A posted step with an int value, chosen by kind. Kind 3 runs the app upgrade from the version
 * code in value to the current one (AppEventHandler.onApplicationUpdateCheck); kind 7 closes the
 * page of the fragment in target after a feedback is sent.
 */
public final class IntValueStep implements Runnable {

    public final int value;
    public final int kind;
    public final Object target;

    public IntValueStep(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                AppEventHandler.handleAppUpgrade(value, AppInfo.getDeviceInfo().code);
                break;
            case 7:
                // After a feedback is sent (value is its id), the page sending it closes.
                androidx.fragment.app.FragmentActivity activity = ((androidx.fragment.app.Fragment) target).getActivity();
                // getActivity() returns null once the fragment is detached, so a step that runs
                // after that finishes nothing.
                if (activity != null) {
                    activity.finish();
                }
                break;
            default:
                // A wrong kind fails only when the step runs, not when it is built, and the
                // message names both kind and target.
                throw new IllegalStateException("no step for kind " + kind + " on " + target);
        }
    }
}
