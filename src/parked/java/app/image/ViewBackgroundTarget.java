package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import i0.c_2;
import j0.b;

/**
 * Sets the loaded drawable as the view background unconditionally.
 */
public final class ViewBackgroundTarget extends c_2 {
    public final View view;

    public ViewBackgroundTarget(View view) {
        this.view = view;
    }

    /**
     * Clearing leaves the old background in place.
     */
    @Override
    public final void j(Drawable drawable) {
    }

    @Override
    public final void d(Object obj, b transition) {
        this.view.setBackground((Drawable) obj);
    }
}
