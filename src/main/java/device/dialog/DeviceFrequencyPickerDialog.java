/*
 * Builds a bottom sheet in code: a bar with cancel, title and confirm above a single wheel of the
 * numbers 1 to 30. The wheel starts on selectedDays, and only confirm writes the picked number
 * back. After the sheet closes, selectedDays holds the pick if confirm was tapped and keeps its
 * old value after cancel.
 */
package device.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.view.WheelView;
import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

/**
 * Bottom sheet picking how many days lie between automatic box cleanings (1-30). The pick is kept
 * in selectedDays; cancel and confirm both close the sheet.
 */
public class DeviceFrequencyPickerDialog extends BaseDialog {

    public WheelView dayWheel;

    /**
     * Range 1-30 to match the wheel. Set it before the first show, because onCreate reads it only
     * once to position the wheel.
     */
    public int selectedDays = 1;

    public DeviceFrequencyPickerDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = TimePickerDialog.barButton(context, R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = TimePickerDialog.barButton(context, R.string.device_settings_activity_clean_box_auto_frequency);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView confirm = TimePickerDialog.barButton(context, R.string.confirm);
        confirm.setOnClickListener(v -> {
            // The adapter maps the index back to its number: index 6 gives 7, since the range
            // starts at 1.
            selectedDays = (Integer) dayWheel.getAdapter().getItem(dayWheel.getCurrentItem());
            // selectedDays is written before dismiss, so a dismiss listener already sees the new
            // value.
            dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 lets the title take all the space left between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(52)));

        dayWheel = new WheelView(context);
        dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        dayWheel.setLabel(context.getString(R.string.day_unit));
        dayWheel.setTextColorCenter(ColorUtils.getColor(R.color.common_text_level_1));
        // Subtracting one turns the day count into a wheel index: 7 days is index 6.
        dayWheel.setCurrentItem(selectedDays - 1);
        root.addView(dayWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(200)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width at the bottom gives the sheet its shape, and wrap height fits the bar
            // plus the 200 dp wheel.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
