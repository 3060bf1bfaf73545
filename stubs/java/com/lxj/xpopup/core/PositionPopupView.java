// Stand-in for XPopup (com.lxj.xpopup, not served): a popup whose content sits at popupInfo's offsets from the top left, or centred across.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    public BasePopupView show() {
        if (popupInfo != null) {
            ((FrameLayout.LayoutParams) popupContentContainer.getLayoutParams()).gravity =
                    popupInfo.isCenterHorizontal ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.TOP | Gravity.START;
        }
        return super.show();
    }
}
