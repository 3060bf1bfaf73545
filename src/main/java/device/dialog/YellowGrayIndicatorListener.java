/*
 * Colours one dot of DeviceIndicatorAdapter: yellow when selected and the plain gray drawable when
 * deselected, unlike the remind-gray used by RemindIndicatorListener.
 */
package device.dialog;

import android.widget.TextView;

import com.oblenor.melvilia.R;

public final class YellowGrayIndicatorListener implements net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView.OnPagerTitleChangeListener {
    public final TextView indicator;

    public YellowGrayIndicatorListener(TextView textView) {
        this.indicator = textView;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        this.indicator.setBackgroundResource(R.drawable.device_indicator_gray);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        this.indicator.setBackgroundResource(R.drawable.device_indicator_yellow);
    }

    /**
     * Scroll progress is ignored, so a dot changes colour only when the selection itself changes.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
