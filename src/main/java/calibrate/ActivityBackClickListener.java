/*
 * Sends every click on the bound view to the held activity's onBackNavigationClick, logging the
 * view at debug level first and never calling the superclass click handling.
 */
package calibrate;

import android.view.View;

import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.widget.DeviceClickListener;
import com.oblenor.lib.log.LogUtil;

public final class ActivityBackClickListener extends DeviceClickListener {
    public final BaseCompatActivity activity;

    public ActivityBackClickListener(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCustomClick(View v) {
        LogUtil.d("onBackNavigationClick:{}", v);
        activity.onBackNavigationClick();
    }
}
