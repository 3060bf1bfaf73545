/*
 * An image view on a solid-colored oval background with an elevation shadow. It forwards its own
 * animation start and end callbacks to an assignable listener, so callers can react when an
 * animation attached to the view begins or finishes.
 */
package com.oblenor.lib.ui.swiperefresh;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

public class CircleImageView extends AppCompatImageView
{
  public Animation.AnimationListener animationListener;

  public CircleImageView(Context context, int color)  {
    super(context);
    final float density = getContext().getResources().getDisplayMetrics().density;
    final ShapeDrawable bgCircle = new ShapeDrawable(new OvalShape());
    // Elevation is 4dp converted to pixels; at density 2.0 that is 8px.
    final float shadowRadius = density * 4;

    ViewCompat.setElevation(this, shadowRadius);

    bgCircle.getPaint().setColor(color);
    ViewCompat.setBackground(this, bgCircle);
  }

  @Override public final void onAnimationStart() {
    super.onAnimationStart();
    // The listener may be null; ResetAnimationListener clears it before starting the reset
    // animation, so that animation's callbacks are not forwarded.
    if (animationListener != null) {
      animationListener.onAnimationStart(getAnimation());
    }
  }

  @Override public final void onAnimationEnd() {
    super.onAnimationEnd();
    if (animationListener != null) {
      animationListener.onAnimationEnd(getAnimation());
    }
  }

  //只修改圆形背景的颜色，不替换背景
  @Override public final void setBackgroundColor(int color) {
    // Only recolors the existing oval paint and never replaces the background. If the background
    // is not a ShapeDrawable, the call does nothing.
    if(getBackground() instanceof ShapeDrawable){
      ((ShapeDrawable)getBackground()).getPaint().setColor(color);
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
