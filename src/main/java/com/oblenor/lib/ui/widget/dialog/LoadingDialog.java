/*
 * Adds only a Handler on the main looper, created with each dialog, so runnables posted to it,
 * such as DismissDialogRunnable, run on the UI thread whichever thread posts them.
 */
package com.oblenor.lib.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Small centred dialog with a spinner or a status icon and a message; built by
 * LoadingDialogBuilder. The handler lets callers post a delayed dismiss.
 */
public class LoadingDialog extends BaseDialog {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
