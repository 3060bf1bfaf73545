/*
 * Holds an activity and an optional fragment through weak references so this holder does not keep
 * them alive. Callers must null-check get() on both references.
 */
package app.contextholder;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public final class WeakContext {

    public final WeakReference activityRef;
    public final WeakReference fragmentRef;

    private WeakContext(Fragment fragment) {
        // The activity is read once here, so a fragment that is not yet attached yields an empty
        // activity reference.
        this(fragment.getActivity(), fragment);
    }

    private WeakContext(Activity activity) {
        this(activity, null);
    }

    private WeakContext(Activity activity, Fragment fragment) {
        activityRef = new WeakReference(activity);
        fragmentRef = new WeakReference(fragment);
    }

    public static WeakContext fromActivity(Activity activity) {
        return new WeakContext(activity);
    }

    public static WeakContext fromFragment(Fragment fragment) {
        return new WeakContext(fragment);
    }

}
