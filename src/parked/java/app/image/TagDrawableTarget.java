package app.image;

import android.graphics.drawable.Drawable;

import com.oblenor.melvilia.R;

import i0.c_2;
import j0.b;

/**
 * Glide target that sets a view background only if the view's tag still matches.
 */
public final class TagDrawableTarget extends c_2 {
    public final BitmapLayoutListener listener;

    @Override
    public final void j(Drawable drawable) {
    }

    public TagDrawableTarget(BitmapLayoutListener bitmapLayoutListener) {
        this.listener = bitmapLayoutListener;
    }

    // Applies the drawable only while the view still carries the requested tag.
    @Override
    public final void d(Object obj, b transition) {
        Drawable drawable = (Drawable) obj;
        BitmapLayoutListener bitmapLayoutListener = this.listener;
        // A view tag that is unset or not a String throws here; a mismatch means the view was
        // rebound to other content.
        if (((String) bitmapLayoutListener.view.getTag(R.id.action_container)).equals(bitmapLayoutListener.tag)) {
            bitmapLayoutListener.view.setBackground(drawable);
        }
    }
}
