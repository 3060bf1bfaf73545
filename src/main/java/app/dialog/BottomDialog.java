/*
 * Shows a bottom-sheet style dialog whose body is a caller-chosen layout resource, inflated into a
 * fixed frame when the dialog is created. Callers set layoutRes before show(). While layoutRes
 * stays at zero, show() does nothing, so the dialog never appears empty.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.melvilia.R;

public final class BottomDialog extends BaseDialog {

    private static final int NO_LAYOUT = 0;

    /**
     * Layout resource inflated into the frame; it must be set before the first show(), because
     * onCreate reads it only once.
     */
    public int layoutRes;

    public BottomDialog(Context context) {
        super(context);
        this.layoutRes = NO_LAYOUT;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_bottom);
        FrameLayout flLayout = findViewById(R.id.fl_layout);
        View closeView = findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(x -> dismiss());
        }
        // The layout is inflated with attachToRoot false and then added with match-parent width
        // and wrap-content height (-1, -2), so these params are used instead of the inflated
        // root's own.
        if (layoutRes > NO_LAYOUT) {
            View contentView = LayoutInflater.from(getContext()).inflate(layoutRes, flLayout, false);
            flLayout.addView(contentView, new FrameLayout.LayoutParams(-1, -2));
        }
        setCancelable(true);
    }

    // The dialog is only shown once a content layout has been set.
    @Override
    public final void show() {
        if (layoutRes > NO_LAYOUT) {
            super.show();
        }
    }
}
