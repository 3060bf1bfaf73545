/*
 * Bundles a fragment with the four animation resources for its transaction, in the order
 * setCustomAnimations takes them: enter, exit, pop enter, pop exit. All fields are final.
 */
package calibrate;

import androidx.annotation.AnimRes;
import androidx.fragment.app.Fragment;

/**
 * The four custom animations a fragment is pushed with: enter and exit when it comes in, and the
 * pair used when it is popped again.
 */
public final class FragmentTransitionAnim {
    public final Fragment fragment;
    public final int enterAnim;
    public final int exitAnim;
    public final int popEnterAnim;
    public final int popExitAnim;

    public FragmentTransitionAnim(Fragment fragment, @AnimRes int enterAnim, @AnimRes int exitAnim,
                                  @AnimRes int popEnterAnim, @AnimRes int popExitAnim) {
        this.fragment = fragment;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
    }
}
