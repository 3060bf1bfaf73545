// Stand-in for XPopup (com.lxj.xpopup, not served): a popup whose content sits in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
        ((FrameLayout.LayoutParams) popupContentContainer.getLayoutParams()).gravity = Gravity.CENTER;
    }

    /** A white card with rounded corners behind the content. */
    @Override
    protected void applyLightTheme() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
        popupContentContainer.setBackground(bg);
    }
}
