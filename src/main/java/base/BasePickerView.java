/*
 * Holds the state shared by pickers: views, animations and the showing flag. Subclasses build the
 * views and apply the options through applyConfig. Every close goes through dismiss, whether it
 * comes from the back-key listener, the optional outside-touch listener or a caller. A flag makes
 * overlapping close requests lead to a single removal.
 */
package base;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import options.PickerOptions;

/**
 * Base of the wheel pickers: a full-size root view with a content container, attached to the
 * options' wheelParent while showing. Back and, when allowed, a touch outside the content close it.
 */
public abstract class BasePickerView {

    public final Context context;
    public PickerOptions mPickerOptions;
    public ViewGroup rootView;
    public ViewGroup contentContainer;
    public Animation animIn;
    public Animation animOut;
    public int animGravity = Gravity.BOTTOM;
    public boolean animationEnabled = true;
    public boolean showing;
    /**
     * True from the start of dismiss until the root view is off its parent, so back presses or
     * touches during the out animation are ignored.
     */
    private boolean dismissing;

    public final View.OnKeyListener keyListener = (v, keyCode, event) -> {
        // Only the key-down of Back is consumed, and only while showing; the key-up and every
        // other key pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && showing) {
            dismiss();
            return true;
        }
        return false;
    };

    private final View.OnTouchListener outsideTouchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        // Returns false, so the event stays unconsumed after the dismissal has started.
        return false;
    };

    public BasePickerView(Context context) {
        this.context = context;
    }

    /** Applies the options to the views once they exist. */
    public abstract void applyConfig();

    public boolean isDialogMode() {
        return mPickerOptions != null && mPickerOptions.dialogMode;
    }

    public void setOutSideCancelable(boolean cancelable) {
        if (rootView != null) {
            // Does nothing before rootView exists, so call it after the views are built; false
            // removes the listener.
            rootView.setOnTouchListener(cancelable ? outsideTouchListener : null);
        }
    }

    /** Plays the out animation, if any, then takes the root view off its parent. */
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        if (animationEnabled && animOut != null) {
            animOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissImmediately();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The animation plays on the content container, and the root view is removed only once
            // the animation ends.
            contentContainer.startAnimation(animOut);
        } else {
            dismissImmediately();
        }
    }

    private void dismissImmediately() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A root view already off its parent only resets the flags, so a later dismiss works
        // again.
        if (parent == null) {
            showing = false;
            dismissing = false;
            return;
        }
        // Removal is posted to the parent's queue, and the flags reset only after the view has
        // been removed.
        parent.post(() -> {
            parent.removeView(rootView);
            showing = false;
            dismissing = false;
        });
    }
}
