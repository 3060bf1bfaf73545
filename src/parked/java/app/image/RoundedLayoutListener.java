package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.s_2;
import com.bumptech.glide.load.resource.bitmap.i_2;
import com.bumptech.glide.load.resource.bitmap.q0_2;

/**
 * After the first layout, loads the drawable at the view's measured size with a fixed corner
 * radius.
 */
public final class RoundedLayoutListener implements View.OnLayoutChangeListener {
    public final Drawable drawable;
    public final float radius;
    public final String tag;
    public final View view;

    public RoundedLayoutListener(View view, Drawable drawable, float radius, String tag) {
        this.view = view;
        this.drawable = drawable;
        this.radius = radius;
        this.tag = tag;
    }

    @Override
    public final void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View view = this.view;
        // One-shot: unregisters before loading so relayouts do not start more requests.
        view.removeOnLayoutChangeListener(this);
        ((s_2) ((s_2) Glide.with(view).p(this.drawable).H(new i_2(), new q0_2((int) this.radius))).s(view.getMeasuredWidth(), view.getMeasuredHeight())).N(new RoundedTagDrawableTarget(this));
    }
}
