/*
 * One-shot layout listener: once the view is measured, it loads the drawable through Glide with
 * the given RoundedCornersTransformation at the view's measured width and height. It then hands
 * the result to RoundedTagBackgroundTarget for a tag-checked background update.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class RoundedTagLayoutListener implements View.OnLayoutChangeListener {
    public final Drawable drawable;
    public final String tag;
    /**
     * Shared instance; each transform scales its radii without changing them.
     */
    public final RoundedCornersTransformation transformation;
    public final View view;

    public RoundedTagLayoutListener(View view, Drawable drawable, RoundedCornersTransformation roundedCornersTransformation, String tag) {
        this.view = view;
        this.drawable = drawable;
        this.transformation = roundedCornersTransformation;
        this.tag = tag;
    }

    @Override
    public final void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View view = this.view;
        // Detaching first gives a single request per listener; the measured size read below is
        // only valid after layout, which is why the load waits for this callback.
        view.removeOnLayoutChangeListener(this);
        ((RequestBuilder) Glide.with(view).load(this.drawable).transform(this.transformation).override(view.getMeasuredWidth(), view.getMeasuredHeight())).into(new RoundedTagBackgroundTarget(this));
    }
}
