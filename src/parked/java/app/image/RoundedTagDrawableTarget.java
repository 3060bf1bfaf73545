package app.image;

import android.graphics.drawable.Drawable;

import com.oblenor.melvilia.R;

import i0.c_2;
import j0.b;

/**
 * Like TagDrawableTarget but for RoundedLayoutListener; skips the background if the view tag
 * changed.
 */
public final class RoundedTagDrawableTarget extends c_2 {
    public final RoundedLayoutListener listener;

    @Override
    public final void j(Drawable drawable) {
    }

    public RoundedTagDrawableTarget(RoundedLayoutListener roundedLayoutListener) {
        this.listener = roundedLayoutListener;
    }

    @Override
    public final void d(Object obj, b transition) {
        Drawable drawable = (Drawable) obj;
        RoundedLayoutListener roundedLayoutListener = this.listener;
        // Throws if the tag is unset or not a String.
        if (((String) roundedLayoutListener.view.getTag(R.id.action_container)).equals(roundedLayoutListener.tag)) {
            roundedLayoutListener.view.setBackground(drawable);
        }
    }
}
