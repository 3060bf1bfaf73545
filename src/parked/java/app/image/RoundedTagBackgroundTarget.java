package app.image;

import android.graphics.drawable.Drawable;

import com.oblenor.melvilia.R;

import i0.c_2;
import j0.b;

/**
 * Background target for RoundedTagLayoutListener, guarded by the view tag.
 */
public final class RoundedTagBackgroundTarget extends c_2 {
    public final RoundedTagLayoutListener listener;

    @Override
    public final void j(Drawable drawable) {
    }

    public RoundedTagBackgroundTarget(RoundedTagLayoutListener roundedTagLayoutListener) {
        this.listener = roundedTagLayoutListener;
    }

    @Override
    public final void d(Object obj, b transition) {
        Drawable drawable = (Drawable) obj;
        RoundedTagLayoutListener roundedTagLayoutListener = this.listener;
        // A stale tag drops the result; a missing tag throws.
        if (((String) roundedTagLayoutListener.view.getTag(R.id.action_container)).equals(roundedTagLayoutListener.tag)) {
            roundedTagLayoutListener.view.setBackground(drawable);
        }
    }
}
