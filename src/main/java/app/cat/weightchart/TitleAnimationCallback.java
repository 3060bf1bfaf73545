/*
 * Drives a tab title's look during indicator transitions: the icon and text shrink from full size
 * to 75% while leaving and grow back while entering, and the text colour switches on selection.
 */
package app.cat.weightchart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.melvilia.R;

import indicator.TitleAnimationListener;

public final class TitleAnimationCallback implements TitleAnimationListener {

	public final TextView titleView;
	public final ImageView iconView;

	public TitleAnimationCallback(TextView titleView, ImageView iconView) {
		this.titleView = titleView;
		this.iconView = iconView;
	}

	@Override
	public void onLeave(float fraction) {
		// Fraction 0 gives 1.0, 0.5 gives 0.875 and 1 gives 0.75; onEnter runs the same range
		// backwards, so a leaving and an entering tab both sit at 0.875 when the fraction is 0.5.
		final float v = 1 - 0.25f * (fraction);
		this.iconView.setScaleX(v);
		this.iconView.setScaleY(v);
		this.titleView.setScaleX(v);
		this.titleView.setScaleY(v);
	}

	@Override
	public void onEnter(float fraction) {
		final float v = 0.75f + 0.25f * (fraction);
		this.iconView.setScaleX(v);
		this.iconView.setScaleY(v);
		this.titleView.setScaleX(v);
		this.titleView.setScaleY(v);
	}

	@Override
	public void onSelected() {
		this.titleView.setTextColor(ColorUtils.getColor(R.color.colorChartTitle));
	}

	@Override
	public void onDeselected() {
		this.titleView.setTextColor(ColorUtils.getColor(R.color.colorGrayText));
	}
}
