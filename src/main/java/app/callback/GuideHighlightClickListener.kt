/*
 * Handles the confirm button of the device guide. While the overlay is showing, the button only
 * advances one step. Otherwise it scrolls the host's list, jumps to the last step and places the
 * center icon and hand image around the supply view. All view lookups use the host controller's
 * activity and WarningConfig names. The supply view's visible rect is stored in host.highlightRect
 * so that both placements measure from the same rect.
 */
package app.callback

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.oblenor.common.widget.guide.GuideOverlay
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.lib.utils.WarningConfig
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class GuideHighlightClickListener(
    val view: View,
    val guide: GuideOverlay?,
    val host: DeviceGuideController,
) : View.OnClickListener {
    override fun onClick(clicked: View?) {
        // Found inside the view given to the constructor, not in the activity.
        val button = view.findViewById<Button>(R.id.btn_confirm_know)
        val overlay = guide
        // A null guide also reaches the else branch, where the !! throws, so that branch expects a
        // guide that exists but is not showing.
        if (overlay != null && overlay.isShowing) {
            button.text = StringUtils.getString(R.string.know, null)
            overlay.next()
        } else {
            // Scroll distance depends on the device model
            val scrollDistance = when (host.deviceInfo?.getModel()) {
                "u30", "u31" -> 300.0f
                else -> 150.0f
            }
            // Skipped when the host reports the list is already at the top. The distance is in dp:
            // for example, 150dp at density 2 scrolls 300px.
            if (!host.atTop) {
                host.recyclerView?.scrollBy(
                    DensityUtil.dp2px(0.0F),
                    DensityUtil.dp2px(scrollDistance)
                )
            }
            LogUtil.d("点击btn执行引导页滑动距离 --:{}----{}", scrollDistance, host.atTop)
            val supplyViewId =
                WarningConfig.getViewId(host.getSupplyLayoutKey())
            val supplyView =
                host.activity.findViewById<View>(supplyViewId)
            // Jumps to the last index, which is step 3 for the four steps that
            // DeviceGuideController builds.
            overlay!!.goTo(overlay.steps.size - 1)
            val imageView =
                host.activity.findViewById<ImageView>(
                    WarningConfig.getViewId(host.iconCenterId)
                )
            val hand =
                host.activity.findViewById<ImageView>(
                    WarningConfig.getViewId(host.guideHandId)
                )
            // Without the supply view nothing is repositioned and the button text stays unchanged;
            // the text is still set when the icon's params are not FrameLayout params.
            if (supplyView != null) {
                // The icon is the target size plus 20dp, and 10dp margin offsets centre the target
                // inside it. For example, rect left 60 and top 500, where 10dp = 30px, gives
                // margins of 30 and 470.
                if (imageView.layoutParams is FrameLayout.LayoutParams) {
                    val layoutParams: ViewGroup.LayoutParams =
                        DeviceGuideController.Companion.createHighlightLayoutParams(
                            supplyView
                        )
                    imageView.layoutParams = layoutParams
                    host.highlightRect = DeviceGuideController.Companion.visibleRectOf(
                        supplyView
                    )
                    (imageView.layoutParams as FrameLayout.LayoutParams).setMargins(
                        host.highlightRect.left - DensityUtil.dp2px(10.0f),
                        host.highlightRect.top - DensityUtil.dp2px(10.0f),
                        0,
                        0
                    )
                    // -1 is MATCH_PARENT. The hand image starts 10dp left of the target and 20dp
                    // below its bottom edge.
                    hand?.layoutParams = FrameLayout.LayoutParams(
                        -1,
                        DensityUtil.dp2px(92.0f)
                    )
                    hand?.setImageResource(R.drawable.device_guide_supply)
                    (hand?.layoutParams as FrameLayout.LayoutParams).setMargins(
                        host.highlightRect.left - DensityUtil.dp2px(10.0f),
                        host.highlightRect.bottom + DensityUtil.dp2px(20.0f),
                        0,
                        0
                    )
                }
                button.text = StringUtils.getString(R.string.know, null)
            }
        }
    }
}
