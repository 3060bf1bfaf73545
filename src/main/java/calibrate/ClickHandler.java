/*
 * Relays click, double-click and long-click events to a fragment, each time after the superclass
 * handling and a verbose log. A click on the top bar back item reaches onBackNavigationClick and
 * then onClick as well; a double click only logs again at debug level, and a long click returns
 * onLongClick's result.
 */
package calibrate;

import android.view.View;

import com.oblenor.common.app.BaseCompatFragment;
import com.oblenor.common.widget.DeviceClickListener;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.melvilia.R;

/**
 * Forwards device click events to fragment. Log lines carry fragment.mClassName.
 */
public final class ClickHandler extends DeviceClickListener {
    public final BaseCompatFragment fragment;

    public ClickHandler(BaseCompatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCustomClick(View v) {
        super.onCustomClick(v);
        LogUtil.v("{}:onClick:{}", fragment.mClassName, v);
        fragment.getParentFragment();
        if (v.getId() == R.id.ui_topbar_item_left_back) {
            fragment.onBackNavigationClick();
        }
        fragment.onClick(v);
    }

    @Override
    public final void onCustomDoubleClick(View v) {
        super.onCustomDoubleClick(v);
        LogUtil.v("{}:onCustomDoubleClick:{}", fragment.mClassName, v);
        fragment.getParentFragment();
        LogUtil.d("{}:onDoubleClick:{}", fragment.mClassName, v);
    }

    @Override
    public final boolean onCustomLongClick(View v) {
        super.onCustomLongClick(v);
        LogUtil.v("{}:onCustomLongClick:{}", fragment.mClassName, v);
        fragment.getParentFragment();
        // The returned value tells the view system whether the long click was consumed.
        return fragment.onLongClick(v);
    }
}
