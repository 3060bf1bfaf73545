package device.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * mode 0 only closes the picker. Any other mode closes it and reports the picked value about
 * 201 ms later, after the dialog has gone.
 */
public final class DismissDelayClickListener implements View.OnClickListener {
    private final IntervalPickerDialog dialog;
    private final int mode;

    public DismissDelayClickListener(IntervalPickerDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (mode != 0) {
            int value = dialog.getCurrentValue();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                PageSelectListener listener = dialog.getIntervalListener();
                if (listener != null) {
                    listener.onIndexChanged(value);
                }
            }, 201L);
        }
    }
}
