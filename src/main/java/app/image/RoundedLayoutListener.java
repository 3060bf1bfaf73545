/*
 * Waits for the view's first layout, then loads the drawable through Glide. The drawable is
 * center-cropped and rounded with one radius, truncated to whole pixels, at the view's measured
 * size. The result goes to RoundedTagDrawableTarget, which applies it as the background only while
 * the view's tag matches.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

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
        // Removing itself before loading keeps this a one-shot listener, so relayouts do not
        // restart the load.
        view.removeOnLayoutChangeListener(this);
        ((RequestBuilder) ((RequestBuilder) Glide.with(view).load(this.drawable).transform(new CenterCrop(), new RoundedCorners((int) this.radius))).override(view.getMeasuredWidth(), view.getMeasuredHeight())).into(new RoundedTagDrawableTarget(this));
    }
}
