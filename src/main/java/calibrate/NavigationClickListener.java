/*
 * Sends every click straight to the fragment's onBackNavigationClick, without logging or calling
 * the superclass click handling.
 */
package calibrate;

import android.view.View;

import com.oblenor.common.app.BaseCompatFragment;
import com.oblenor.common.widget.DeviceClickListener;

public final class NavigationClickListener extends DeviceClickListener {
    public final BaseCompatFragment fragment;

    public NavigationClickListener(BaseCompatFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCustomClick(View v) {
        fragment.onBackNavigationClick();
    }
}
