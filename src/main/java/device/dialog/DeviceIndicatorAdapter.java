/*
 * Supplies a MagicIndicator navigator with one small dot per entry in the dialog's remind list.
 * Each dot starts gray, and YellowGrayIndicatorListener recolours it as the pager's selection
 * moves.
 */
package device.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public final class DeviceIndicatorAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
    public final CatspringFilterDialog dialog;

    public DeviceIndicatorAdapter(CatspringFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // The count is read from the dialog on each call, so the number of dots follows the list
        // whenever the navigator asks again.
        return this.dialog.getRemindList().size();
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
        // No shared indicator is drawn; selection shows only through each dot's background.
        return null;
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        TextView textView = new TextView(context);
        // Each dot is a 7dp square with 5dp of padding on the left and right, so neighbouring dots
        // sit about 10dp apart.
        int width = DensityUtil.dp2px(7.0f);
        int padding = DensityUtil.dp2px(5.0f);
        textView.setBackgroundResource(R.drawable.device_indicator_gray);
        commonPagerTitleView.setContentView(textView, new FrameLayout.LayoutParams(width, width));
        commonPagerTitleView.setPadding(padding, 0, padding, 0);
        commonPagerTitleView.setOnPagerTitleChangeListener(new YellowGrayIndicatorListener(textView));
        return commonPagerTitleView;
    }
}
