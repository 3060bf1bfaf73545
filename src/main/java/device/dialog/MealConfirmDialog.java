package device.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

/**
 * Asks whether a new meal plan applies today only (tv_apply_only) or every day (tv_apply_all).
 * The tapped choice is kept in selectedButtonId and the dialog closes; the dismiss listener acts on
 * it. Cancel closes with no choice.
 */
public class MealConfirmDialog extends BaseDialog implements View.OnClickListener {

    public int selectedButtonId = View.NO_ID;

    public MealConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = TimePickerDialog.barButton(context, R.string.device_catfeeder_setting_plan_dialog_title);
        title.setTextColor(ColorUtils.getColor(R.color.common_text_level_2));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(52)));

        ForwardingClickListener listener = new ForwardingClickListener(this);
        root.addView(choice(context, R.id.tv_apply_only, R.string.today, listener), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(52)));
        root.addView(choice(context, R.id.tv_apply_all, R.string.every_day, listener), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(52)));
        root.addView(choice(context, View.NO_ID, R.string.cancel, listener), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(52)));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView choice(Context context, int id, int textRes, View.OnClickListener listener) {
        TextView view = TimePickerDialog.barButton(context, textRes);
        view.setId(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void show() {
        // A new show starts with no choice made.
        selectedButtonId = View.NO_ID;
        super.show();
    }

    @Override
    public void onClick(View v) {
        selectedButtonId = v.getId();
        dismiss();
    }
}
