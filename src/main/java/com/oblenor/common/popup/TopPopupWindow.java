/*
 * Abstract popup as wide as the screen that slides in from the top, built on XPopup's
 * PositionPopupView. It uses the same status bar and navigation bar settings and the same layout
 * hook as CenterPopupWindow. Subclasses supply only the layout id, and no show helper is defined
 * here.
 */
package com.oblenor.common.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.PositionPopupView;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.ScreenUtil;
import com.oblenor.melvilia.R;

import com.lxj.xpopup.core.PopupInfo;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class TopPopupWindow extends PositionPopupView {

    public TopPopupWindow(@NonNull Context context) {
        super(context);
        this.popupInfo = new PopupInfo();
        popupInfo.isLightStatusBar = 1;
        popupInfo.isLightNavigationBar = -1;
        popupInfo.navigationBarColor = ColorUtils.getColor(R.color.colorBlack);
        // The popup enters by translating down from the top edge.
        popupInfo.popupAnimation = PopupAnimation.TranslateFromTop;
    }

    public abstract int getContentLayoutId();

    @Override
    public final int getImplLayoutId() {
        return getContentLayoutId();
    }

    @Override
    public final int getPopupWidth() {
        // Width is the full screen width, whatever the content measures.
        return ScreenUtil.getScreenWidth();
    }

    /**
     * Empty override, so the base's white card background is not applied.
     */
    @Override
    public void applyLightTheme() {
    }
}
