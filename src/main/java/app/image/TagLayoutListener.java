/*
 * Loads the drawable with Glide at the view's measured size once the view is first laid out, with
 * no transformation. It passes the result to TagBackgroundTarget, which sets it as the background
 * only if the view's tag still matches.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class TagLayoutListener implements View.OnLayoutChangeListener {
    public final Drawable drawable;
    public final String tag;
    public final View view;

    public TagLayoutListener(View view, Drawable drawable, String tag) {
        this.view = view;
        this.drawable = drawable;
        this.tag = tag;
    }

    @Override
    public final void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View view = this.view;
        // The listener is removed first so only one load starts.
        view.removeOnLayoutChangeListener(this);
        ((RequestBuilder) Glide.with(view).load(this.drawable).override(view.getMeasuredWidth(), view.getMeasuredHeight())).into(new TagBackgroundTarget(this));
    }
}
