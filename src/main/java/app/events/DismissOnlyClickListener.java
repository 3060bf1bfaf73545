/*
 * Click handler that only closes the dialog it is attached to.
 */
package app.events;

import android.content.DialogInterface;

public final class DismissOnlyClickListener implements DialogInterface.OnClickListener {
    public DismissOnlyClickListener(DialogHost dialogHost) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
