/*
 * Builds a confirm dialog with an optional title, justified content, notes and an optional cancel
 * button, configured through public fields and setters before it is shown. onCreate binds the
 * views and click handlers, then updateViews pushes the current field values into them.
 * updateViews runs again each time the window regains focus, so fields changed after creation
 * appear then. Clicks go through ConfirmButtonListener, which reads the three listener fields, and
 * TitleGravityListener sets the content alignment after layout. The confirm button's colors depend
 * on whether the top activity's class name contains ".device" and on the current device's product
 * code.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.oblenor.common.widget.text.JustifyTextView;
import com.oblenor.lib.ui.widget.dialog.BaseDialog2;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import manager.DeviceManager;

public final class ConfirmDialog2 extends BaseDialog2 {

    public Button cancelButton;

    public Button confirmButton;

    public TextView titleView;

    public JustifyTextView contentView;

    public TextView notesView;

    /**
     * Receives both confirm and cancel; it runs alongside the single-purpose listeners below, not
     * instead of them.
     */
    public DialogListener listener;

    public CancelListener cancelListener;

    public ConfirmListener confirmListener;

    /**
     * Read in onCreate for the highlight styling and in updateViews for the button layout; set it
     * through setShowCancel before showing.
     */
    public boolean showCancel;

    /**
     * Only takes effect together with showCancel, and only when onCreate runs.
     */
    public boolean highlightCancel;

    /**
     * Passed to the content view's setNeedAdjust once, in onCreate.
     */
    public boolean needAdjust;

    /**
     * Only consulted on device screens; false forces the yellow style there.
     */
    public boolean useDeviceStyle;

    public String title;

    public String content;

    public String confirmText;

    /**
     * Applied only outside device screens, or when skipDeviceStyle is set.
     */
    public int confirmBackgroundRes;

    public int confirmTextColorRes;

    public String cancelText;

    /**
     * When true, the device-screen styling is bypassed and confirmBackgroundRes and
     * confirmTextColorRes apply.
     */
    public boolean skipDeviceStyle;

    public int titleColorRes;

    public int contentColorRes;

    /**
     * Empty by default, which leaves the notes view as laid out; a non-empty value makes it
     * visible, but only when onCreate runs.
     */
    public String notes;

    public ConfirmDialog2(Context context) {
        this(context, R.style.ConfirmDialog);
    }

    public ConfirmDialog2(Context context, int theme) {
        super(context, theme);
        this.showCancel = false;
        this.highlightCancel = false;
        this.needAdjust = true;
        this.useDeviceStyle = true;
        this.title = null;
        this.content = null;
        this.confirmText = null;
        this.confirmBackgroundRes = R.drawable.selector_yellow_btn;
        this.confirmTextColorRes = R.color.common_selector_confirm_default;
        this.cancelText = null;
        this.skipDeviceStyle = false;
        this.titleColorRes = R.color.common_text_level_1;
        this.contentColorRes = R.color.common_text_level_1;
        this.notes = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_confirm);
        this.cancelButton = (Button)findViewById(R.id.tv_cancel);
        this.confirmButton = (Button)findViewById(R.id.tv_confirm);
        this.titleView = (TextView)findViewById(R.id.tv_title);
        this.contentView = (JustifyTextView)findViewById(R.id.tv_content);
        this.notesView = (TextView)findViewById(R.id.tv_notes);
        // Action 0 routes clicks to cancel handling; action 1, below, routes them to confirm
        // handling.
        this.cancelButton.setOnClickListener(new ConfirmButtonListener(this, 0));
        if (this.showCancel && this.highlightCancel) {
            this.cancelButton.setTextColor(ContextCompat.getColorStateList(this.getContext(), R.color.selector_yellow_txt));
            this.cancelButton.setBackgroundResource(R.drawable.selector_yellow_btn);
        }

        this.confirmButton.setOnClickListener(new ConfirmButtonListener(this, 1));
        this.contentView.setNeedAdjust(this.needAdjust);
        if (!StringUtils.isEmpty(this.notes)) {
            this.notesView.setVisibility(View.VISIBLE);
            this.notesView.setText(this.notes);
        }

        this.setCancelable(true);
        // Fields are applied now so the first frame is already filled in; onWindowFocusChanged
        // repeats this later.
        this.updateViews();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the fields on every focus gain, and each pass with content registers another
        // TitleGravityListener.
        if (hasFocus) {
            this.updateViews();
        }

    }

    public final void updateViews() {
        // With only a title set, it is shown as the content instead.
        if (StringUtils.isEmpty(this.content) && !StringUtils.isEmpty(this.title)) {
            // This changes the fields themselves, so later passes see an empty title and keep the
            // text as content; for example, a title "Saved" with no content ends up only in the
            // content view.
            this.content = this.title;
            this.title = "";
        }

        if (!StringUtils.isEmpty(this.title)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setTextColor(ColorUtils.getColor(this.titleColorRes));
            this.titleView.setText(this.title);
        } else {
            this.titleView.setVisibility(View.GONE);
        }

        // Device screens are detected by ".device" in the top activity's local class name;
        // skipDeviceStyle sends them down the else branch so the configured resources are used.
        if (ActivityUtil.getTopActivity().getLocalClassName().contains(".device") && !this.skipDeviceStyle) {
            if (this.useDeviceStyle) {
                // The product code picks the confirm button style; with no current device or an
                // unlisted code, the yellow style is used.
                if (DeviceManager.getInstance().hasDevice() && (DeviceManager.getInstance().getCurrentDevice().getProduct().equals("u30") || DeviceManager.getInstance().getCurrentDevice().getProduct().equals("u31"))) {
                    this.confirmButton.setBackgroundResource(R.drawable.common_blue_selector);
                    this.confirmButton.setTextColor(ColorUtils.getColor(R.color.colorWhite));
                } else if (DeviceManager.getInstance().hasDevice() && DeviceManager.getInstance().getCurrentDevice().getProduct().equals("u20")) {
                    this.confirmButton.setBackgroundResource(R.drawable.common_green_selector);
                    this.confirmButton.setTextColor(ColorUtils.getColor(R.color.common_text_level_1));
                } else if (DeviceManager.getInstance().hasDevice() && DeviceManager.getInstance().getCurrentDevice().getProduct().equals("u99")) {
                    this.confirmButton.setBackgroundResource(R.drawable.common_orange_selector);
                    this.confirmButton.setTextColor(ColorUtils.getColor(R.color.common_text_level_1));
                } else {
                    this.confirmButton.setBackgroundResource(R.drawable.common_yellow_selector);
                    this.confirmButton.setTextColor(ColorUtils.getColor(R.color.common_btn_text));
                }
            } else {
                this.confirmButton.setBackgroundResource(R.drawable.common_yellow_selector);
                this.confirmButton.setTextColor(ColorUtils.getColor(R.color.common_btn_text));
            }
        } else {
            // Loaded as a color state list, so a selector resource keeps its per-state colors.
            this.confirmButton.setBackgroundResource(this.confirmBackgroundRes);
            this.confirmButton.setTextColor(ContextCompat.getColorStateList(this.getContext(), this.confirmTextColorRes));
        }

        if (!StringUtils.isEmpty(this.content)) {
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setText(this.content);
            this.contentView.setTextColor(ColorUtils.getColor(this.contentColorRes));
            // The line count is only known after layout, so TitleGravityListener chooses the
            // gravity once layout has run.
            this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new TitleGravityListener(this));
        } else {
            this.contentView.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lp;
        // With a cancel button, confirm defaults to the confirm string and is sized to 110dp at
        // the end; without one, it is 142dp, centered and labelled ok. Width and gravity change
        // only when the params are FrameLayout ones.
        if (this.showCancel) {
            this.confirmButton.setText(R.string.confirm);
            if (!StringUtils.isEmpty(this.cancelText)) {
                this.cancelButton.setText(this.cancelText);
            }

            this.cancelButton.setVisibility(View.VISIBLE);
            lp = this.confirmButton.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                lp.width = DensityUtil.dp2px(110.0F);
                ((FrameLayout.LayoutParams)lp).gravity = Gravity.END;
            }
        } else {
            this.cancelButton.setVisibility(View.GONE);
            this.confirmButton.setText(R.string.ok);
            lp = this.confirmButton.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                lp.width = DensityUtil.dp2px(142.0F);
                ((FrameLayout.LayoutParams)lp).gravity = Gravity.CENTER;
            }
        }

        // Custom texts are applied last so they override the defaults set above on every pass.
        if (!StringUtils.isEmpty(this.confirmText)) {
            this.confirmButton.setText(this.confirmText);
        }

        if (!StringUtils.isEmpty(this.cancelText)) {
            this.cancelButton.setText(this.cancelText);
        }

    }


    /**
     * Must be called before the dialog is shown for the cancel button to appear.
     */
    public final void setShowCancel() {
        this.showCancel = true;
    }

    @Override
    public final void setTitle(int titleId) {
        this.title = StringUtils.getString(titleId, null);
    }

    @Override
    public final void setTitle(CharSequence title) {
        // String.valueOf turns a null title into the text "null", which is non-empty and so would
        // be shown.
        this.title = String.valueOf(title);
    }

    public final void setContentRes(int contentId) {
        // Resolved immediately, but it reaches the view only on the next updateViews pass, in
        // onCreate or on a focus gain.
        this.content = this.getContext().getString(contentId);
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public final void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public final void setConfirmTextRes(int confirmId) {
        this.confirmText = this.getContext().getString(confirmId);
    }

    public final void setCancelTextRes(int cancelId) {
        this.cancelText = this.getContext().getString(cancelId);
    }

    public final void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
