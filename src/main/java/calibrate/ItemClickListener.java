/*
 * Relays click, double-click and long-click events to an activity, each after the superclass
 * handling and a debug log. A click on the top bar back item calls onBackNavigationClick and then
 * still falls through to onClick, so onClick sees back clicks too.
 */
package calibrate;

import android.view.View;

import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.widget.DeviceClickListener;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.melvilia.R;

public final class ItemClickListener extends DeviceClickListener {
    public final BaseCompatActivity activity;

    public ItemClickListener(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCustomClick(View v) {
        super.onCustomClick(v);
        LogUtil.d("onClick:{}", v);
        if (v.getId() == R.id.ui_topbar_item_left_back) {
            activity.onBackNavigationClick();
        }
        activity.onClick(v);
    }

    @Override
    public final void onCustomDoubleClick(View v) {
        super.onCustomDoubleClick(v);
        LogUtil.d("onCustomDoubleClick:{}", v);
        activity.onDoubleClick(v);
    }

    @Override
    public final boolean onCustomLongClick(View v) {
        super.onCustomLongClick(v);
        LogUtil.d("onCustomLongClick:{}", v);
        // Returns the activity's answer on whether the long click was consumed.
        return activity.onLongClick(v);
    }
}
