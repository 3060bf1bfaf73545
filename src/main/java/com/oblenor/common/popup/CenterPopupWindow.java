/*
 * Abstract centered popup as wide as the screen, built on XPopup's CenterPopupView. The
 * constructor installs its own PopupInfo with fixed status bar and navigation bar settings, and
 * subclasses supply only a layout id. showPopup attaches the view to its Activity and returns this
 * so calls can chain.
 */
package com.oblenor.common.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.ScreenUtil;
import com.oblenor.melvilia.R;

import com.lxj.xpopup.core.PopupInfo;

import com.lxj.xpopup.enums.PopupStatus;

public abstract class CenterPopupWindow extends CenterPopupView {

    public CenterPopupWindow(@NonNull Context context) {
        super(context);
        // The popup owns a PopupInfo from construction. showPopup throws if this later becomes
        // null.
        this.popupInfo = new PopupInfo();
        popupInfo.isLightStatusBar = 1;
        popupInfo.isLightNavigationBar = -1;
        popupInfo.navigationBarColor = ColorUtils.getColor(R.color.colorBlack);
    }

    public abstract int getContentLayoutId();

    /**
     * Final, so subclasses provide their layout only through getContentLayoutId.
     */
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

    /**
     * The boxed Boolean is stored as given, so passing null stores null.
     */
    public void setDismissOnTouchOutside(Boolean isDismissOnTouchOutside) {
        this.popupInfo.isDismissOnTouchOutside = isDismissOnTouchOutside;
    }

    public final CenterPopupWindow showPopup() {
        Activity activity = getActivity();
        // With no activity, or one that is finishing, nothing is shown and this is still returned.
        if (activity != null && !activity.isFinishing()) {
            if (this.popupInfo == null) {
                throw new IllegalArgumentException("popupInfo is null, if your popup object is reused, do not set isDestroyOnDismiss(true) !");
            } else {
                // Calls made while the popup is showing or dismissing are ignored, so repeated
                // calls do not attach it twice.
                if (this.popupStatus != PopupStatus.Showing && this.popupStatus != PopupStatus.Dismissing) {
                    // Status is set before the post, so a second call made before attachTask runs
                    // is already ignored.
                    this.popupStatus = PopupStatus.Showing;
                    Dialog dialog = this.dialog;
                    if (dialog == null || !dialog.isShowing()) {
                        // Posting to the activity's content view runs attachTask on the UI thread
                        // after pending work. This step is skipped when the dialog is already
                        // showing.
                        activity.getWindow().getDecorView().findViewById(android.R.id.content).post(attachTask);
                    }
                }

            }
        }
        return this;
    }
}
