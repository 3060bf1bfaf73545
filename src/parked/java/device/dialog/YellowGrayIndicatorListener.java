package device.dialog;

import android.widget.TextView;

import com.oblenor.melvilia.R;

/**
 * Switches the dot between yellow when selected and gray when deselected.
 */
public final class YellowGrayIndicatorListener implements wf.b {
    public final TextView indicator;

    public YellowGrayIndicatorListener(TextView textView) {
        this.indicator = textView;
    }

    @Override
    public void d() {
        // Deselected state uses the gray drawable.
        this.indicator.setBackgroundResource(R.drawable.device_indicator_gray);
    }

    @Override
    public void c() {
        // Selected state uses the yellow drawable.
        this.indicator.setBackgroundResource(R.drawable.device_indicator_yellow);
    }

    /**
     * Scroll progress is ignored; the dot only changes on full selection.
     */
    @Override
    public void a(float f) {
    }

    @Override
    public void b(float f) {
    }
}
