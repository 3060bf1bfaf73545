/*
 * Click handler for the home scene dialog's buttons, with one instance per mode.
 */
package device.dialog;

import android.view.View;

import com.oblenor.melvilia.R;

/**
 * mode 0 is confirm: the entered scene name rides on the button's id_view_data tag to the
 * dialog's listener, then the dialog closes. Any other mode only closes.
 */
public final class DeviceHomeSceneClickListener implements View.OnClickListener {
    private final HomeSceneDialog dialog;
    private final int mode;

    public DeviceHomeSceneClickListener(HomeSceneDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            // The tag is set before the callback, so the listener can read the name back with
            // getTag(R.id.id_view_data).
            v.setTag(R.id.id_view_data, dialog.sceneName);
            if (dialog.listener != null) {
                dialog.listener.onClick(v);
            }
        }
        // In every mode the dialog closes after the callback.
        dialog.dismiss();
    }
}
