/*
 * Extends the router's Station with two animation codes, startAnimal and backAnimal, which travel
 * with the station through saveToBundle and restoreFromBundle under keys of the same names. Once
 * the station has started, onStarted finds the hosting Activity from an Activity or a Fragment and
 * passes startAnimal to applyTransition. applyTransition maps codes 1 to 8 onto pairs of enter and
 * exit animation resources. The flag helpers only add Intent flags through the inherited addFlags.
 */
package com.oblenor.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.Fragment;

import com.oblenor.lib.router.Station;
import com.oblenor.melvilia.R;

public abstract class AnimalStation extends Station {
    public int backAnimal;
    public int startAnimal;

    public AnimalStation() {
        // With these defaults, startAnimal 4 selects the push_left pair in applyTransition and
        // backAnimal 2 selects the push_right pair.
        this.startAnimal = 4;
        this.backAnimal = 2;
    }

    // Adds FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_NEW_TASK.
    public final void setNewTaskFlags() {
        addFlags(32768);
        addFlags(268435456);
    }

    // Adds FLAG_ACTIVITY_CLEAR_TOP.
    public final void clearTop() {
        addFlags(67108864);
    }

    @Override
    public Intent createIntent(Context context) {
        return super.createIntent(context);
    }

    @Override
    public final void onStarted(Object context) {
        // A Fragment's getActivity can return null once it is detached, and any other context type
        // also yields null; applyTransition then does nothing, so the start is not animated.
        applyTransition(context instanceof Activity ? (Activity) context : context instanceof Fragment ? ((Fragment) context).getActivity() : null, this.startAnimal);
    }

    @Override
    public void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        // These key names match the ones read in restoreFromBundle and the URI parameters read in
        // BaseStation.parseUri, so renaming one means changing all three.
        bundle.putInt("startAnimal", this.startAnimal);
        bundle.putInt("backAnimal", this.backAnimal);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Bundle.getInt returns the supplied default when the key is missing, so a bundle without
        // these keys leaves the current values in place.
        this.startAnimal = bundle.getInt("startAnimal", this.startAnimal);
        this.backAnimal = bundle.getInt("backAnimal", this.backAnimal);
    }

    // Applies the activity transition animation matching the given animation type.
    public static void applyTransition(Activity activity, int animation) {
        if (activity != null) {
            // Codes outside 1 to 8, including 0, reach default and make no override; for example,
            // code 7 applies the activity_fade_in and activity_fade_out pair.
            switch (animation) {
                case 1:
                    activity.overridePendingTransition(R.anim.activity_push_down_in, R.anim.activity_push_down_out);
                    return;
                case 2:
                    activity.overridePendingTransition(R.anim.activity_push_right_in, R.anim.activity_push_right_out);
                    return;
                case 3:
                    activity.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                    return;
                case 4:
                    activity.overridePendingTransition(R.anim.activity_push_left_in, R.anim.activity_push_left_out);
                    return;
                case 5:
                    activity.overridePendingTransition(R.anim.activity_open_enter_faster, R.anim.activity_open_exit_faster);
                    return;
                case 6:
                    activity.overridePendingTransition(R.anim.activity_close_enter_faster, R.anim.activity_close_exit_faster);
                    return;
                case 7:
                    activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                    return;
                case 8:
                    activity.overridePendingTransition(R.anim.activity_none_in, R.anim.activity_none_out);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
