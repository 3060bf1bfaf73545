package app.image;

import android.graphics.drawable.Drawable;

import com.oblenor.melvilia.R;

import i0.c_2;
import j0.b;

/**
 * Applies the result only while the view tag equals the listener's tag.
 */
public final class TagBackgroundTarget extends c_2 {
    public final TagLayoutListener listener;

    @Override
    public final void j(Drawable drawable) {
    }

    public TagBackgroundTarget(TagLayoutListener tagLayoutListener) {
        this.listener = tagLayoutListener;
    }

    @Override
    public final void d(Object obj, b transition) {
        Drawable drawable = (Drawable) obj;
        TagLayoutListener tagLayoutListener = this.listener;
        // Throws if the tag is unset or not a String.
        if (((String) tagLayoutListener.view.getTag(R.id.action_container)).equals(tagLayoutListener.tag)) {
            tagLayoutListener.view.setBackground(drawable);
        }
    }
}
