/*
 * Click handler that closes its dialog and then finishes every activity through ActivityUtil.
 */
package app.events;

import android.content.DialogInterface;

import com.oblenor.lib.utils.ActivityUtil;

public final class DismissLogoutClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses first, so the dialog is closed before its host activity is finished.
        dialog.dismiss();
        ActivityUtil.finishAllActivities();
    }

    public DismissLogoutClickListener(DialogHost dialogHost) {
    }
}
