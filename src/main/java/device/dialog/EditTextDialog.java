package device.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenor.common.widget.CleanableEditText;
import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

/**
 * Dialog with one text field, an error line and cancel and confirm buttons. Confirm hands the
 * field to confirmListener, which checks the text and dismisses; the field gets the keyboard when
 * the dialog shows, if autoFocus is set.
 */
public class EditTextDialog extends BaseDialog {

    public CleanableEditText editText;

    public TextView errorView;
    /** The length of the entered text under the field; the name watchers colour it. */
    public TextView countView;

    public String hint;

    public boolean autoFocus = true;

    public SceneSelectListener confirmListener;

    public TextWatcher textWatcher;

    public EditTextDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The field exists from the start so callers can fill it and watch it before showing.
        editText = new CleanableEditText(context);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dp2px(20);
        root.setPadding(padding, padding, padding, DensityUtil.dp2px(8));

        if (hint != null) {
            editText.setHint(hint);
        }
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));

        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countView.setText(String.valueOf(editText.length()));
        editText.addTextChangedListener(new constants.BaseTextWatcher() {
            @Override
            public void afterTextChanged(android.text.Editable s) {
                countView.setText(String.valueOf(s.length()));
            }
        });
        root.addView(countView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        errorView = new TextView(context);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorView.setTextColor(Color.RED);
        errorView.setVisibility(View.GONE);
        root.addView(errorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView cancel = TimePickerDialog.barButton(context, R.string.cancel);
        cancel.setOnClickListener(new DialogClickListener(this, 1));
        TextView confirm = TimePickerDialog.barButton(context, R.string.confirm);
        confirm.setTextColor(ColorUtils.getColor(R.color.colorBlue));
        confirm.setOnClickListener(new DialogClickListener(this, 0));
        buttons.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(44)));
        buttons.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(44)));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Fills the field and puts the cursor at its end.
     */
    public void setText(String text) {
        editText.setText(text);
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Shows the message under the field; it clears on the next show.
     */
    public void showError(int messageRes) {
        if (errorView != null) {
            errorView.setText(messageRes);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (autoFocus) {
            editText.requestFocus();
            editText.post(new SoftInputRunnable(this, 1));
        }
    }

    @Override
    public void dismiss() {
        editText.post(new SoftInputRunnable(this, 0));
        super.dismiss();
    }
}
