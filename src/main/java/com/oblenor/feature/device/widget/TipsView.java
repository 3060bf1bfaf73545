/*
 * ViewFlipper that changes child every 3 seconds with tip_in and tip_out animations. Only the
 * two-argument constructor sets the interval, the animations and the context field. onClick reads
 * the clicked view's tag as an index into the tips array.
 */
package com.oblenor.feature.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.oblenor.melvilia.R;

import listener.NoticeClickListener;

public class TipsView extends ViewFlipper implements View.OnClickListener{

    public TipsView(Context context) {
        super(context);
    }

    public Context context;
    public String[] tips;


    public void setOnNoticeClickListener(NoticeClickListener listener) {}
    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
    }
    @Override
    public final void onClick(View v) {
        // The tag must be an Integer within the bounds of tips; otherwise the cast, unboxing or
        // array access throws.
        int position = (int) v.getTag();
        String s = tips[position];
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        // The interval only sets the spacing between flips; with ViewFlipper, flipping still has
        // to be started by startFlipping or autoStart.
        this.setFlipInterval(3000);
        this.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.tip_in));
        this.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.tip_out));
    }


}
