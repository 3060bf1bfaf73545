/*
 * Colours one remind dot: yellow when its page is selected and remind-gray when deselected, with
 * no change while a swipe is in progress.
 */
package device.dialog;

import android.widget.TextView;

import com.oblenor.melvilia.R;

public final class RemindIndicatorListener implements net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView.OnPagerTitleChangeListener {
    public final TextView indicator;

    public RemindIndicatorListener(TextView textView) {
        this.indicator = textView;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        this.indicator.setBackgroundResource(R.drawable.device_indicator_remind_gray);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        this.indicator.setBackgroundResource(R.drawable.device_indicator_yellow);
    }

    /**
     * Enter and leave fire during scrolling with a fraction; ignoring them makes the colour switch
     * only when the selection changes.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
