package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.s_2;
import com.bumptech.glide.load.resource.bitmap.i_2;

/**
 * Waits for layout so measured sizes are known, then loads the drawable at that size.
 */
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
        // Removed first so the load runs once per layout pass.
        view.removeOnLayoutChangeListener(this);
        ((s_2) ((s_2) Glide.with(view).m().R(this.drawable).F(new i_2())).s(view.getMeasuredWidth(), view.getMeasuredHeight())).N(new TagDrawableTarget(this));
    }
}
