/*
 * build() makes a LoadingDialog whose content is a centred vertical column on a rounded
 * background: an optional 36dp icon or spinner, then the message in white if one is set. The
 * window background is made transparent and the dim amount 0, so only the rounded box shows and
 * the screen behind is not darkened. Touches outside never cancel the dialog, and back cancels it
 * only when cancelable is true. The public fields are read only when build runs.
 */
package com.oblenor.lib.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

/**
 * Builds a LoadingDialog. Style 1 shows a spinner; any other style shows the icon chosen by
 * iconType (1 spinner, 2 success, 3 failure, 4 information, 0 none) above the message.
 */
public class LoadingDialogBuilder {

    public static final int STYLE_LOADING = 1;

    public static final int ICON_NONE = 0;
    public static final int ICON_LOADING = 1;
    public static final int ICON_SUCCESS = 2;
    public static final int ICON_FAIL = 3;
    public static final int ICON_INFO = 4;

    public final Context context;

    /**
     * Only STYLE_LOADING changes the result; any other value defers to iconType.
     */
    public int style;

    /**
     * Read only when style is not STYLE_LOADING. The default 0 means no icon.
     */
    public int iconType;

    public String message;

    public LoadingDialogBuilder(Context context) {
        this.context = context;
    }

    public LoadingDialog build(boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.CustomDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(16);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth(DensityUtil.dp2px(120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dp2px(8));
        root.setBackground(background);

        int iconSize = DensityUtil.dp2px(36);
        // Example: style 1 with iconType 2 shows a spinner, while style 0 with iconType 2 shows
        // the success icon.
        int icon = style == STYLE_LOADING ? ICON_LOADING : iconType;
        if (icon == ICON_LOADING) {
            root.addView(new ProgressBar(context), new LinearLayout.LayoutParams(iconSize, iconSize));
        } else if (icon != ICON_NONE) {
            ImageView iconView = new ImageView(context);
            // Any value other than 0 or 1 reaches iconRes, and unknown values such as 5 get the
            // information icon.
            iconView.setImageResource(iconRes(icon));
            root.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        }

        // With no message and icon 0 the box stays empty, held at its padding and 120dp minimum
        // width.
        if (!StringUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top gap is added only when an icon sits above the text, so a message on its own
            // starts at the padding.
            lp.topMargin = root.getChildCount() > 0 ? DensityUtil.dp2px(10) : 0;
            root.addView(messageView, lp);
        }

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0f);
        }
        return dialog;
    }

    /**
     * Maps success and failure to platform drawables and everything else to the information icon.
     * build() never passes ICON_NONE or ICON_LOADING here.
     */
    private static int iconRes(int iconType) {
        switch (iconType) {
            case ICON_SUCCESS:
                return android.R.drawable.checkbox_on_background;
            case ICON_FAIL:
                return android.R.drawable.ic_dialog_alert;
            default:
                return android.R.drawable.ic_dialog_info;
        }
    }
}
