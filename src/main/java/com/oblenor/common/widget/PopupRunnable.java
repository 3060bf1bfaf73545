/*
 * Runnable posted after an ActionMenu is shown. It logs code and then calls dimBehind, which
 * changes the window only once the popup is showing and attached.
 */
package com.oblenor.common.widget;

import com.oblenor.lib.log.LogUtil;

/**
 * Posted to a just-shown ActionMenu's content view: once the popup window is attached it dims the
 * window behind it. code tells the posting screens apart in the log.
 */
public class PopupRunnable implements Runnable {

    private final ActionMenu menu;
    private final int code;

    public PopupRunnable(ActionMenu menu, int code) {
        this.menu = menu;
        this.code = code;
    }

    @Override
    public void run() {
        LogUtil.d("popup shown code:{}", code);
        // When the popup is not showing or dimAmount is 0, dimBehind returns without doing
        // anything.
        menu.dimBehind();
    }
}
