/*
 * Builds the dot navigator for DeviceRemindDialog, with one dot per warning or, when there are
 * none, one per code. Each dot is a 7dp gray square that RemindIndicatorListener turns yellow when
 * selected.
 */
package device.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblenor.feature.device.view.dialog.DeviceRemindDialog;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public final class RemindPagerAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
    public final DeviceRemindDialog dialog;

    public RemindPagerAdapter(DeviceRemindDialog deviceRemindDialog) {
        this.dialog = deviceRemindDialog;
    }

    @Override
    public int getCount() {
        // Warnings take priority: 2 warns and 5 codes give 2 dots, while 0 warns and 3 codes give
        // 3.
        return this.dialog.warns.size() > 0 ? this.dialog.warns.size() : this.dialog.codes.size();
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
        // No shared indicator is drawn; selection shows only through the dot colours.
        return null;
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        TextView textView = new TextView(context);
        int width = DensityUtil.dp2px(7.0f);
        // 5dp of padding on each side leaves about 10dp between neighbouring dots.
        int padding = DensityUtil.dp2px(5.0f);
        textView.setBackgroundResource(R.drawable.device_indicator_remind_gray);
        commonPagerTitleView.setContentView(textView, new FrameLayout.LayoutParams(width, width));
        commonPagerTitleView.setPadding(padding, 0, padding, 0);
        commonPagerTitleView.setOnPagerTitleChangeListener(new RemindIndicatorListener(textView));
        return commonPagerTitleView;
    }
}
