/*
 * Shows a screen-wide text input dialog with an optional title, preset text, hint, input type,
 * text watcher and confirm label, set through fields before it is created. onCreate binds the
 * views, applies those fields and wires both buttons through InputClickListener: confirm goes to
 * the InputConfirmListener, cancel dismisses. show trims the current text, dismiss hides the soft
 * keyboard before closing, and a focus gain moves the cursor to the end of the text. Once onCreate
 * has run, the setters for input text, confirm text and title also update the views directly.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblenor.common.widget.CleanableEditText;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.KeyboardUtil;
import com.oblenor.lib.utils.ScreenUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import manager.DeviceManager;

public final class InputDialog extends BaseDialog {

    /**
     * Zero means no input type was set; only positive values are applied to the edit field.
     */
    public static final int NO_VALUE = 0;

    public InputConfirmListener listener;

    public TextView titleView;

    public Button confirmButton;

    public String title;

    public String inputText;

    public String hint;

    public String confirmText;

    /**
     * Final and always -1, so onCreate always takes the styling branches after the first check.
     */
    public final int confirmTextColor;

    public CleanableEditText inputView;

    /**
     * Attached once in onCreate, so it must be set before the dialog is first created.
     */
    public TextWatcher textWatcher;

    public int inputType;

    public Button cancelButton;

    public InputDialog(Context context) {
        super(context);
        this.title = null;
        this.inputText = null;
        this.hint = null;
        this.confirmText = null;
        this.confirmTextColor = -1;
        this.inputView = null;
        this.textWatcher = null;
        this.inputType = NO_VALUE;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_input);
        // Forces the frame to the screen width and match-parent height (-1).
        findViewById(R.id.fl_layout).setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(), -1));
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        titleView = findViewById(R.id.tv_title);
        inputView = findViewById(R.id.edit_input);
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(new InputClickListener(this, 0));
        // An explicit color wins first. Otherwise, screens whose top activity class name lacks
        // ".device" get yellow, and device screens pick a style by model code, falling back to
        // yellow.
        if (this.confirmTextColor != -1) {
            confirmButton.setTextColor(confirmTextColor);
        } else if (!ActivityUtil.getTopActivity().getLocalClassName().contains(".device")) {
            confirmButton.setBackgroundResource(R.drawable.common_yellow_selector);
            confirmButton.setTextColor(ColorUtils.getColor(R.color.common_btn_text));
        } else if (DeviceManager.getInstance().hasDevice() && (DeviceManager.getInstance().getCurrentDevice().getModel().equals("u30") || DeviceManager.getInstance().getCurrentDevice().getModel().equals("u31"))) {
            confirmButton.setBackgroundResource(R.drawable.common_blue_selector);
            confirmButton.setTextColor(ColorUtils.getColor(R.color.colorWhite));
        } else if (DeviceManager.getInstance().hasDevice() && DeviceManager.getInstance().getCurrentDevice().getModel().equals("u20")) {
            confirmButton.setBackgroundResource(R.drawable.common_green_selector);
            confirmButton.setTextColor(ColorUtils.getColor(R.color.common_text_level_1));
        } else {
            confirmButton.setBackgroundResource(R.drawable.common_yellow_selector);
            confirmButton.setTextColor(ColorUtils.getColor(R.color.common_btn_text));
        }

        if (!StringUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (this.textWatcher != null) {
            this.inputView.addTextChangedListener(this.textWatcher);
        }
        cancelButton.setOnClickListener(new InputClickListener(this, 1));

        // A null inputText leaves the field as laid out, but an empty string is still set; the
        // hint follows the same null-only check.
        if (this.inputText != null) {
            inputView.setText(inputText);
        }
        if (this.hint != null) {
            inputView.setHint(this.hint);
        }
        if (this.inputType > NO_VALUE) {
            inputView.setInputType(this.inputType);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * True before the first show and after each dismiss, false while the dialog is shown.
     */
    public boolean dismissed = true;

    @Override
    public final void show() {
        super.show();
        dismissed = false;
        if (inputView != null) {
            // This runs after super.show, so on the first show onCreate has already bound
            // inputView; the text is trimmed, for example "  abc " becomes "abc".
            final String text = inputView.getFormatText();
            if (!StringUtils.isEmpty(text)) {
                inputView.setText(text.trim());
            }
        }
    }

    @Override
    public final void dismiss() {
        LogUtil.d("hideSoftInput");
        dismissed = true;
        // The keyboard is hidden through the input view and through the owner activity before the
        // window closes, while the views are still attached.
        KeyboardUtil.hideSoftInput(inputView);
        hideKeyBoard();
        super.dismiss();
        LogUtil.d("dismiss");
    }

    private void hideKeyBoard() {
        // Null when no owner activity is known, in which case only the view-level hide runs.
        if (getOwnerActivity() != null) {
            KeyboardUtil.hideActivitySoftInput(getOwnerActivity());
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (inputView != null) {
                inputView.post(new androidx.constraintlayout.helper.widget.PostedAction(this, 15));
                // The cursor goes to the end of the formatted text, so typing continues after any
                // preset value.
                if (!StringUtils.isEmpty(inputView.getFormatText())) {
                    inputView.setSelection(inputView.getFormatText().length());
                }
            }
        }
    }

    public final void setInputText(String inputText) {
        this.inputText = inputText;
        // Before onCreate, only the field is stored and applied there. Afterwards, non-empty text
        // updates the view at once and the cursor moves to its end.
        if (this.inputView != null && !StringUtils.isEmpty(inputText)) {
            this.inputView.setText(inputText);
            inputView.setSelection(inputText.length());
        }
    }

    public final void setConfirmText(int textId) {
        // Stored so that onCreate applies it if the button does not exist yet.
        confirmText = getContext().getString(textId);
        if (confirmButton != null) {
            confirmButton.setText(confirmText);
        }
    }


    @Override
    public final void setTitle(int titleId) {
        // Resolved through the application context from ActivityRegistry rather than the dialog's
        // context.
        title = ActivityRegistry.getApp().getString(titleId);
        if (titleView != null) {
            // Visibility is recomputed here because onCreate sets it only once.
            titleView.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleView.setText(title);
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        // The visibility check uses the converted string, where null becomes "null", while the
        // view is given the original CharSequence.
        this.title = String.valueOf(title);
        if (titleView != null) {
            titleView.setVisibility(StringUtils.isEmpty(this.title) ? View.GONE : View.VISIBLE);
            titleView.setText(title);
        }
    }

}
