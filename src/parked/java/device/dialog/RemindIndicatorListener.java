package device.dialog;

import android.widget.TextView;

import com.oblenor.melvilia.R;

/**
 * Indicator dot listener for remind pages: yellow when selected, remind gray otherwise.
 */
public final class RemindIndicatorListener implements wf.b {
    public final TextView indicator;

    public RemindIndicatorListener(TextView textView) {
        this.indicator = textView;
    }

    @Override
    public void d() {
        // Uses the remind gray drawable, unlike the device indicator's plain gray.
        this.indicator.setBackgroundResource(R.drawable.device_indicator_remind_gray);
    }

    @Override
    public void c() {
        this.indicator.setBackgroundResource(R.drawable.device_indicator_yellow);
    }

    /**
     * Scroll progress is ignored.
     */
    @Override
    public void a(float f) {
    }

    @Override
    public void b(float f) {
    }
}
