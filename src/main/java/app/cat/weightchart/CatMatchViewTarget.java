/*
 * Image-load target for a cat match row: the loaded avatar drawable goes to the parent ImageTarget
 * first and then into the row's avatar view.
 */
package app.cat.weightchart;

import android.graphics.drawable.Drawable;

import com.oblenor.feature.cat.view.viewholder.CatMatchItemViewHolder;

import target.ImageTarget;
import com.bumptech.glide.request.transition.Transition;

public final class CatMatchViewTarget extends ImageTarget {

	public final CatMatchItemViewHolder holder;

	public CatMatchViewTarget(CatMatchItemViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onResourceReady(Object resource, Transition transition) {
		// The resource arrives as Object, so a non-Drawable one fails this cast.
		final Drawable drawable = (Drawable) resource;
		super.onResourceReady(drawable, transition);
		if (this.holder.getAvatarView().getContext() != null) {
			this.holder.getAvatarView().setImageDrawable(drawable);
		}
	}
}
