/*
 * Holds the state that the poll task and the scroll listeners share: the on/off flags, the delay
 * and scroll time, the last top row and the running animator. It also holds three short alpha
 * animations that the task uses to brighten rows.
 */
package com.oblenor.app.react.winner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class AutoPollRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * The poll task acts only while both this flag and autoPollEnabled are true.
     */
    public boolean scrolling;
    public boolean autoPollEnabled;
    public AutoPollTask pollTask;
    /**
     * In milliseconds; used both as the length of each scroll and as the pause before the next
     * poll.
     */
    public long scrollDuration = 400;
    public View currentChildView;
    public ValueAnimator scrollAnimator;

    public int pollType = 1;
    public final AlphaAnimation activeAnimation = new AlphaAnimation(0.7f, 1.0f);
    public final AlphaAnimation dimAnimation = new AlphaAnimation(0.4f,  0.7f);
    public final AlphaAnimation fullAnimation = new AlphaAnimation(0.65f,  1.0f);

    public AutoPollRecyclerView(@NonNull Context context) {
        super(context);
        scrolling = false;
        autoPollEnabled = false;
        pollTask = new AutoPollTask(this);
        activeAnimation.setDuration(50);
        dimAnimation.setDuration(50);
        fullAnimation.setDuration(50);
    }
}
