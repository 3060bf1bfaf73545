/*
 * A popup menu built in two stages. ActionMenuBuilder fills a Menu with settings, and the
 * package-private constructor turns them into a configured PopupWindow. Showing the window is left
 * to the caller. After it is shown, dimBehind (usually run through PopupRunnable) changes the
 * popup's own window parameters to dim what lies behind it.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup menu made from a content view (see ActionMenuBuilder). The window behind it can be
 * dimmed once the popup is shown.
 */
public class ActionMenu {

    /**
     * What the builder collects: the content, size, animation, focus, dim and dismiss listener.
     */
    public static class Menu {
        public View contentView;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /** Animation style resource; 0 keeps the popup's default. */
        public int animStyle;
        public int gravity;
        public boolean focusable;
        /** 0 leaves the window behind undimmed; up to 1 for fully dark. */
        public float dimAmount;
        public PopupWindow.OnDismissListener dismissListener;
    }

    public final Menu menu;
    public final PopupWindow popupWindow;

    /**
     * Package-private, so callers go through ActionMenuBuilder.build(); the menu settings are read
     * once here, and later changes to size, focus or animation have no effect.
     */
    ActionMenu(Context context, Menu menu) {
        this.menu = menu;
        // With no content view, an empty View takes its place, so PopupWindow always gets a
        // non-null view.
        View contentView = menu.contentView != null ? menu.contentView : new View(context);
        popupWindow = new PopupWindow(contentView, menu.width, menu.height, menu.focusable);
        // The transparent drawable gives the popup a background without drawing anything, and
        // outside touches are allowed.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        if (menu.animStyle != 0) {
            popupWindow.setAnimationStyle(menu.animStyle);
        }
        if (menu.dismissListener != null) {
            popupWindow.setOnDismissListener(menu.dismissListener);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Dims the window behind the shown popup by the menu's dimAmount.
     */
    public void dimBehind() {
        // Does nothing when dimAmount is 0 or negative, or when the popup is not showing, because
        // an unshown popup has no window to update.
        if (menu.dimAmount <= 0 || !popupWindow.isShowing()) {
            return;
        }
        // The content view's root is the popup's top-level view; only once it is attached does it
        // carry WindowManager.LayoutParams, which is what the check below requires.
        View root = popupWindow.getContentView().getRootView();
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = menu.dimAmount;
        WindowManager windowManager = (WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE);
        // FLAG_DIM_BEHIND and dimAmount take effect only once the changed parameters are pushed
        // back to the window manager.
        windowManager.updateViewLayout(root, params);
    }
}
