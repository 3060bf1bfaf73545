/*
 * Adapter that forwards every click it receives to AdsDialog.onClick with the clicked view,
 * leaving the dialog to decide what that view means.
 */
package app.dialog2;

import android.view.View;

/**
 * Hands the ad dialog's view clicks to the dialog itself.
 */
public final class ClickListener implements View.OnClickListener {
    private final AdsDialog dialog;

    public ClickListener(AdsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onClick(v);
    }
}
