/*
 * Builds a bottom sheet in code with three rows of equal 52 dp height: a smaller grey heading, a
 * row that opens DeviceShareByPhoneActivity, and cancel. The activity that starts the share screen
 * comes from sheetHolder when it is set, and otherwise from the dialog's owner activity.
 */
package device.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenor.feature.device.view.activity.DeviceShareByPhoneActivity;
import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

import app.device.listener.DeviceGroupHolder;

/**
 * Bottom sheet for adding a member to a home: the member is invited by phone number on the share
 * screen, opened from the activity in sheetHolder.
 */
public class DeviceGroupShareDialog extends BaseDialog {

    /**
     * Optional. If set before the phone row is tapped, it decides which activity starts the share
     * screen.
     */
    public DeviceGroupHolder sheetHolder;

    public DeviceGroupShareDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = TimePickerDialog.barButton(context, R.string.device_group_add);
        // The heading is styled smaller and greyer than the two tappable rows and has no click
        // handler.
        title.setTextColor(ColorUtils.getColor(R.color.common_text_level_2));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(52)));

        TextView phone = TimePickerDialog.barButton(context, R.string.device_group_member);
        phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        phone.setOnClickListener(v -> {
            // Dismissed first, so the sheet is gone even when no activity can be found.
            dismiss();
            Activity activity = sheetHolder != null ? sheetHolder.activity : getOwnerActivity();
            // Either source can be null, and then nothing is started.
            if (activity != null) {
                // Starting from an Activity keeps the share screen in that activity's task without
                // extra intent flags.
                activity.startActivity(new Intent(activity, DeviceShareByPhoneActivity.class));
            }
        });
        root.addView(phone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(52)));

        TextView cancel = TimePickerDialog.barButton(context, R.string.cancel);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(52)));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
