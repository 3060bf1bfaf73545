// Stand-in for XPopup (com.lxj.xpopup, not served): the transparent full-screen dialog a popup view is shown in.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {
    private final BasePopupView contentView;

    public FullScreenDialog(Context context, BasePopupView contentView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupInfo info = contentView.popupInfo;
        if (info != null) {
            if (info.navigationBarColor != 0) {
                window.setNavigationBarColor(info.navigationBarColor);
            }
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (info.isLightStatusBar > 0) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (info.isLightStatusBar < 0) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (info.isLightNavigationBar > 0) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else if (info.isLightNavigationBar < 0) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBackPressed() {
        if (contentView.popupInfo != null && Boolean.TRUE.equals(contentView.popupInfo.isDismissOnBackPressed)) {
            contentView.dismiss();
        }
    }
}
