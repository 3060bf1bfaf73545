/*
 * The constructors, onCreate and show each write a verbose line of the form "<SimpleName>:<step>".
 * show catches any exception from Dialog.show, such as a bad window token while the activity is
 * not running, and logs it as an error instead of throwing. Callers therefore get no signal that
 * the dialog did not appear.
 */
package com.oblenor.lib.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.oblenor.lib.log.LogUtil;

/**
 * Base of the app's dialogs: logs its lifecycle under the subclass name and keeps a show against a
 * gone window from throwing.
 */
public class BaseDialog2 extends Dialog {

    /**
     * getClass gives the runtime subclass, so a LoadingDialog logs "LoadingDialog:show". The
     * initialiser runs before the constructor body, so the name is set before the first log call.
     */
    public final String className = getClass().getSimpleName();

    public BaseDialog2(Context context) {
        super(context);
        LogUtil.v("{}:BaseDialog", className);
    }

    public BaseDialog2(Context context, int themeResId) {
        super(context, themeResId);
        LogUtil.v("{}:BaseDialog", className);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("{}:onCreate", className);
    }

    @Override
    public void show() {
        LogUtil.v("{}:show", className);
        try {
            super.show();
        } catch (Exception e) {
            LogUtil.e(e, "Bad window token, you cannot show a dialog before an Activity is created or after it's hidden.");
        }
    }
}
