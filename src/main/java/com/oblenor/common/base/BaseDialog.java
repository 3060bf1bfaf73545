/*
 * Wraps AppCompatDialog so that each constructor, onCreate and show call is logged under the
 * runtime subclass's simple name, and it makes onCreate and show final. show catches any exception
 * thrown by the platform show and logs it instead of passing it to the caller.
 */
package com.oblenor.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.oblenor.lib.log.LogUtil;

public class BaseDialog extends AppCompatDialog {

    public final String className = getClass().getSimpleName();

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        LogUtil.v("{}:BaseDialog", className);
    }

    public BaseDialog(Context context) {
        super(context);
        LogUtil.v("{}:BaseDialog", className);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        LogUtil.v("{}:BaseDialog", className);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("{}:onCreate", className);
    }

    @Override
    public final void show() {
        LogUtil.v("{}:show", className);
        // Any exception from super.show() is logged and swallowed, so the caller gets no sign that
        // the dialog never appeared.
        try {
            super.show();
        } catch (Exception e) {
            LogUtil.e(e, "Bad window token, you cannot show a dialog before an Activity is created or after it's hidden.");
        }
    }
}
