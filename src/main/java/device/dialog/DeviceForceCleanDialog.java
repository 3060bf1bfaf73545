/*
 * Builds the forced-clean confirmation dialog in code: a vertical white panel with a centred
 * title, body text, a confirm button and a cancel bar, sized to six sevenths of the screen width.
 * The view tree is built in onCreate, so confirmButton is null until the dialog is first shown.
 * confirmListener can be set at any time before the click.
 */
package device.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

/**
 * Asks before a forced clean. The confirm button (id btn_clean_confirm) closes the dialog and
 * passes its click to confirmListener, which starts the clean; cancel only closes.
 */
public class DeviceForceCleanDialog extends BaseDialog {

    /**
     * Read when the button is clicked, so setting it after show still works; if it is null,
     * confirm only closes the dialog.
     */
    public View.OnClickListener confirmListener;

    public Button confirmButton;

    public DeviceForceCleanDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dp2px(20);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(ColorUtils.getColor(R.color.common_text_level_1));
        title.setText(R.string.device_detail_clean_force);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(ColorUtils.getColor(R.color.common_text_level_2));
        content.setText(R.string.device_info_menu_clean_content);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = DensityUtil.dp2px(12);
        root.addView(content, contentParams);

        confirmButton = new Button(context);
        // The fixed id lets code find the button with findViewById on the dialog.
        confirmButton.setId(R.id.btn_clean_confirm);
        confirmButton.setText(R.string.confirm);
        confirmButton.setBackgroundResource(R.drawable.selector_yellow_btn);
        confirmButton.setOnClickListener(v -> {
            // Dismissing before the callback means a listener that opens another screen or dialog
            // does so after this one is gone.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        // Heights are dp converted to pixels: 45 dp at density 3 is 135 px.
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(45));
        confirmParams.topMargin = DensityUtil.dp2px(20);
        root.addView(confirmButton, confirmParams);

        TextView cancel = TimePickerDialog.barButton(context, R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(44)));

        setContentView(root);
        // getWindow can return null for a dialog without a window, and then sizing is skipped.
        if (getWindow() != null) {
            // Multiplying before dividing keeps precision: 1080 px gives 6480 / 7 = 925, whereas
            // 1080 / 7 * 6 would give 924.
            getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
