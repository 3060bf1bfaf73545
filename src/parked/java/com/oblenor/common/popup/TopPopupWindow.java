package com.oblenor.common.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.PositionPopupView;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.ScreenUtil;
import com.oblenor.melvilia.R;

import u4.PopupInfo;

import v4.PopupAnimation;

public abstract class TopPopupWindow extends PositionPopupView {

    public TopPopupWindow(@NonNull Context context) {
        super(context);
        this.a = new PopupInfo();
        a.p = 1;
        a.o = -1;
        a.n = ColorUtils.getColor(R.color.colorBlack);
        // Unlike the centered popup, this one slides in from the top.
        a.f = PopupAnimation.TranslateFromTop;
    }

    public abstract int getContentLayoutId();

    @Override
    public final int getImplLayoutId() {
        return getContentLayoutId();
    }

    @Override
    public final int getPopupWidth() {
        return ScreenUtil.getScreenWidth();
    }

    /**
     * Empty override, so the base behaviour of k is disabled.
     */
    @Override
    public void k() {
    }
}
