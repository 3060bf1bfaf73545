/*
 * Defers a Glide load of a drawable until the view is laid out. It then center-crops the drawable
 * to the view's measured width and height and hands the result to a TagDrawableTarget, which sets
 * it as the background only if the view's tag still matches.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public final class BitmapLayoutListener implements View.OnLayoutChangeListener {
    public final Drawable drawable;
    public final String tag;
    public final View view;

    public BitmapLayoutListener(View view, Drawable drawable, String tag) {
        this.view = view;
        this.drawable = drawable;
        this.tag = tag;
    }

    @Override
    public final void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View view = this.view;
        // The listener unregisters before loading, so the load runs once, on the first layout
        // callback; later layout changes start no new request.
        view.removeOnLayoutChangeListener(this);
        ((RequestBuilder) ((RequestBuilder) Glide.with(view).asDrawable().load(this.drawable).transform(new CenterCrop())).override(view.getMeasuredWidth(), view.getMeasuredHeight())).into(new TagDrawableTarget(this));
    }
}
