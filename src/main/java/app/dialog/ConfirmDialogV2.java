/*
 * Shows a single-button notice dialog with optional title, content and tip texts, styled with
 * resource values fixed in the constructor. onCreate binds the views and makes the button simply
 * dismiss, then updateViews copies the text fields into the views. The same refresh runs whenever
 * the window regains focus, so a title, content or tip changed later is picked up then. Confirm
 * button colors follow the same device-screen rule as ConfirmDialog2, but keyed on the device
 * model rather than the product.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.oblenor.common.widget.text.JustifyTextView;
import com.oblenor.lib.ui.widget.dialog.BaseDialog2;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import manager.DeviceManager;

public final class ConfirmDialogV2 extends BaseDialog2 {

    public Button confirmButton;

    public JustifyTextView titleView;

    public JustifyTextView contentView;

    public JustifyTextView tipView;

    /**
     * Final and always true, so content adjustment is always enabled.
     */
    public final boolean needAdjust;

    /**
     * Final and always true, so device screens always use the model-based style.
     */
    public final boolean useDeviceStyle;

    public String title;

    public String content;

    public String tip;

    /**
     * Applied only when the top activity is not a device screen.
     */
    public final int confirmBackgroundRes;

    public final int confirmTextColorRes;

    public final int titleColorRes;

    public final int contentColorRes;

    public final int tipColorRes;

    public ConfirmDialogV2(Context context) {
        this(context, R.style.ConfirmDialog);
    }

    public ConfirmDialogV2(Context context, int theme) {
        super(context, theme);
        this.needAdjust = true;
        this.useDeviceStyle = true;
        this.title = null;
        this.content = null;
        this.tip = null;
        this.confirmBackgroundRes = R.drawable.selector_yellow_btn;
        this.confirmTextColorRes = R.color.common_selector_confirm_default;
        this.titleColorRes = R.color.common_text_level_1;
        this.contentColorRes = R.color.common_text_level_1;
        this.tipColorRes = R.color.common_text_content_notes;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_confirm_v2);
        confirmButton = (Button) findViewById(R.id.tv_confirm);
        titleView = (JustifyTextView) findViewById(R.id.tv_title);
        contentView = (JustifyTextView) findViewById(R.id.tv_content);
        tipView = (JustifyTextView) findViewById(R.id.tv_tip);
        // There is no listener hook: pressing the only button just closes the dialog.
        confirmButton.setOnClickListener(x -> {
            dismiss();
        });

        contentView.setNeedAdjust(needAdjust);
        setCancelable(true);
        updateViews();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateViews();
        }
    }

    public final void updateViews() {
        // Unlike ConfirmDialog2, a lone title stays in the title view and is not moved to content.
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(ColorUtils.getColor(this.titleColorRes));
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Device screens are recognized by ".device" in the top activity's local class name.
        if (ActivityUtil.getTopActivity().getLocalClassName().contains(".device")) {
            if (useDeviceStyle) {
                // Model codes pick the button style; with no current device or another model, the
                // yellow style is used.
                if (DeviceManager.getInstance().hasDevice() && (DeviceManager.getInstance().getCurrentDevice().getModel().equals("u30") || DeviceManager.getInstance().getCurrentDevice().getModel().equals("u31"))) {
                    confirmButton.setBackgroundResource(R.drawable.common_blue_selector);
                    confirmButton.setTextColor(ColorUtils.getColor(R.color.colorWhite));
                } else if (DeviceManager.getInstance().hasDevice() && DeviceManager.getInstance().getCurrentDevice().getModel().equals("u20")) {
                    confirmButton.setBackgroundResource(R.drawable.common_green_selector);
                    confirmButton.setTextColor(ColorUtils.getColor(R.color.common_text_level_1));
                } else if (DeviceManager.getInstance().hasDevice() && DeviceManager.getInstance().getCurrentDevice().getModel().equals("u99")) {
                    confirmButton.setBackgroundResource(R.drawable.common_orange_selector);
                    confirmButton.setTextColor(ColorUtils.getColor(R.color.common_text_level_1));
                } else {
                    confirmButton.setBackgroundResource(R.drawable.common_yellow_selector);
                    confirmButton.setTextColor(ColorUtils.getColor(R.color.common_btn_text));
                }
            } else {
                confirmButton.setBackgroundResource(R.drawable.common_yellow_selector);
                confirmButton.setTextColor(ColorUtils.getColor(R.color.common_btn_text));
            }
        } else {
            confirmButton.setBackgroundResource(confirmBackgroundRes);
            confirmButton.setTextColor(ContextCompat.getColorStateList(this.getContext(), confirmTextColorRes));
        }

        if (!StringUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
            contentView.setTextColor(ColorUtils.getColor(this.contentColorRes));
        } else {
            contentView.setVisibility(View.GONE);
        }

        // The tip uses its own notes color and is hidden when empty.
        if (!StringUtils.isEmpty(tip)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
            tipView.setTextColor(ColorUtils.getColor(this.tipColorRes));
        } else {
            tipView.setVisibility(View.GONE);
        }

        // The label is reset to the confirm string on every refresh.
        confirmButton.setText(R.string.confirm);

        String confirmText = null;
        if (!StringUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        // A null title becomes the text "null" through String.valueOf and is then shown.
        this.title = String.valueOf(title);
    }

    @Override
    public final void setTitle(int titleId) {
        this.title = StringUtils.getString(titleId, null);
    }

}
