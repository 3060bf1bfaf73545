/*
 * Shows a title, up to two option buttons and a cancel button. The caller fills the public text
 * fields and firstButtonVisible before the dialog is created, and onCreate copies them into the
 * views. A tap on either option passes that button's label to the InputConfirmListener and then
 * closes the dialog.
 */
package device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.melvilia.R;

import org.jetbrains.annotations.Nullable;

public final class DispenseControllerDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Receives the label of the tapped option; when it is null, option taps only dismiss.
     */
    public InputConfirmListener listener;
    public TextView titleView;
    public TextView firstButton = null;
    public String titleText = "";
    public String firstButtonText = "";
    public String secondButtonText = "";
    public TextView secondButton = null;
    /**
     * Read only in onCreate: false hides the first option and its divider and gives that option no
     * click handler.
     */
    public boolean firstButtonVisible = true;

    public DispenseControllerDialog(@Nullable Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The views are looked up here, so the view fields stay null until the dialog has been
        // created.
        setContentView(R.layout.device_catfeeder_dispense_controller_dialog);
        this.titleView = (TextView) findViewById(R.id.controller_title);
        this.firstButton = (TextView) findViewById(R.id.controller_set_1);
        View lineView = findViewById(R.id.controller_line_1);
        if (this.firstButtonVisible) {
            TextView textView = this.firstButton;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            lineView.setVisibility(View.VISIBLE);
            TextView clickableView = this.firstButton;
            if (clickableView != null) {
                clickableView.setOnClickListener(this);
            }
        } else {
            TextView textView = this.firstButton;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            lineView.setVisibility(View.GONE);
        }
        this.secondButton = (TextView) findViewById(R.id.controller_set_2);
        TextView secondView = this.secondButton;
        if (secondView != null) {
            secondView.setOnClickListener(this);
        }
        TextView cancelView = (TextView) findViewById(R.id.controller_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
        // Texts are applied after the click wiring; an empty string, the default, leaves the view
        // blank.
        TextView titleTextView = this.titleView;
        if (titleTextView != null) {
            titleTextView.setText(this.titleText);
        }
        TextView firstTextView = this.firstButton;
        if (firstTextView != null) {
            firstTextView.setText(this.firstButtonText);
        }
        TextView secondTextView = this.secondButton;
        if (secondTextView != null) {
            secondTextView.setText(this.secondButtonText);
        }
    }

    @Override
    public void onClick(@Nullable View view) {
        Integer id = view != null ? Integer.valueOf(view.getId()) : null;
        // Ids are compared in turn. controller_set_1 falls through to the block at the bottom,
        // controller_set_2 and controller_cancel are handled here, and a null view or any other id
        // returns without dismissing.
        if (id == null || id.intValue() != R.id.controller_set_1) {
            if (id != null && id.intValue() == R.id.controller_set_2) {
                InputConfirmListener listener = this.listener;
                if (listener != null) {
                    TextView textView = this.secondButton;
                    // String.valueOf turns a null label into the text "null", so the listener is
                    // never handed a null String.
                    listener.onInputConfirmed(String.valueOf(textView != null ? textView.getText() : null));
                }
                dismiss();
                return;
            }
            if (id != null && id.intValue() == R.id.controller_cancel) {
                dismiss();
                return;
            }
            return;
        }
        // The first option reports firstButton's label and dismisses, in the same way as the
        // second option.
        InputConfirmListener confirmListener = this.listener;
        if (confirmListener != null) {
            TextView textView = this.firstButton;
            confirmListener.onInputConfirmed(String.valueOf(textView != null ? textView.getText() : null));
        }
        dismiss();
    }
}
