/*
 * Builds a four-step highlight tour over a device detail screen. At construction it finds four
 * target views by name through WarningConfig.getViewId, picking the names from the device model.
 * It creates a GuideView only when at least one of those views is found. Every step's highlight
 * click goes to a GuideClickListener bound back to this controller. The fields guide, atTop,
 * recyclerView and highlightRect are shared with the click listeners, which use them to move
 * between steps, scroll the list and place the final step's icon with the companion helpers.
 */
package app.callback

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.device.callback.DeviceDetailHolder
import app.device.model.Device
import com.oblenor.common.widget.guide.GuideHighlight
import com.oblenor.common.widget.guide.GuideHighlightCallback
import com.oblenor.common.widget.guide.GuideOverlay
import com.oblenor.common.widget.guide.GuideShape
import com.oblenor.common.widget.guide.GuideStep
import com.oblenor.common.widget.guide.GuideStepBuilder
import com.oblenor.common.widget.guide.GuideView
import com.oblenor.feature.device.widget.recyclerView.PullRefreshRecyclerView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.WarningConfig
import com.oblenor.melvilia.R

class DeviceGuideController(
    val activity: FragmentActivity,
    val deviceInfo: Device?,
) {
    /**
     * Read by GuideClickListener to move between steps; while it is null, those clicks do nothing.
     */
    var guide: GuideOverlay? = null
    /**
     * The two supply layout names are chosen between by getSupplyLayoutKey; the other names are
     * looked up against the activity by the init block or by GuideHighlightClickListener.
     */
    val u30u31SupplyLayoutId =
        "device_u30_u31_supply_ly"
    val u10u20SupplyLayoutId =
        "device_u10_u20_supply_ly"
    val lockDisturbId = "ly_lock_disturb"
    val confirmKnowId =
        "btn_confirm_know"
    val iconCenterId = "iv_center"
    val guideHandId =
        "guide_hand"
    /**
     * Global visible rect of the supply view, written by GuideHighlightClickListener before it
     * places the icon and hand relative to it.
     */
    var highlightRect: Rect = Rect()
    /**
     * While false, GuideHighlightClickListener scrolls recyclerView before it jumps to the last
     * step.
     */
    @JvmField var atTop: Boolean = false
    @JvmField var pageBinding: DeviceDetailHolder? = null
    var recyclerView: PullRefreshRecyclerView? = null
    @JvmField var scrolled: Boolean = false
    var guideView: GuideView? = null

    init {
        val lockDisturbView = activity.findViewById<View>(
            WarningConfig.getViewId(lockDisturbId)
        )
        // u20 and u30 both resolve to the u20 name and u31 has its own; any other model, or a null
        // device, falls back to the u10 name.
        val infoNumView = activity.findViewById<View>(
            WarningConfig.getViewId(
                when (deviceInfo?.getModel()) {
                    "u20" -> "device_u20_info_num"
                    "u30" -> "device_u20_info_num"
                    "u31" -> "device_u31_info_num"
                    else -> "device_u10_info_num"
                }
            )
        )
        val infoFunctionView = activity.findViewById<View>(
            WarningConfig.getViewId(
                when (deviceInfo?.getModel()) {
                    "u20", "u30" -> "device_u20_info_function"
                    "u31" -> "device_u31_info_function"
                    else -> "device_u10_info_function"
                }
            )
        )
        val supplyView = activity.findViewById<View>(WarningConfig.getViewId(getSupplyLayoutKey()))
        LogUtil.d("详情页引导view是否为空--:{}--{}---{}----{}", lockDisturbView, infoNumView, infoFunctionView, supplyView)
        // A missing view still yields a step, with a null highlight target; the overlay is skipped
        // only when all four lookups fail, which leaves guideView null.
        if (lockDisturbView != null ||
            infoNumView != null ||
            infoFunctionView != null ||
            supplyView != null
        ) {
            guideView = GuideView(activity).apply {
                // The timestamp makes the key differ on each construction.
                key = "guide" + System.currentTimeMillis()
                cancelable = true
                steps.apply {
                    add(buildStep(lockDisturbView, false))
                    add(buildStep(infoNumView, false))
                    add(buildStep(infoFunctionView, false))
                    // Only the supply step is flagged last, so only its highlight click makes
                    // GuideClickListener call next(); the other three call prev().
                    add(buildStep(supplyView, true))
                }
                skipHandler = GuideSkipHandler(this@DeviceGuideController)
                targetListener = GuideTarget(this@DeviceGuideController, infoNumView, infoFunctionView, supplyView, 0)
            }
        }
    }

    /**
     * Each step gets its own builder callback with a new variant-0 listener, so a click on any
     * highlight is sent back through this controller's guide field.
     */
    fun buildStep(target: View?, isLast: Boolean): GuideStep {
        val stepBuilder = GuideStepBuilder()
        val clickListener =
            GuideClickListener(0, this@DeviceGuideController, isLast)
        val highlightCallback: GuideHighlightCallback = stepBuilder.callback
        highlightCallback.listener = clickListener
        // Each step has one rectangular highlight with touch interception on, and all steps share
        // home_guide_layout and an empty padding array.
        return GuideStep().apply {
            highlights.add(
                GuideHighlight(
                    target,
                    GuideShape.RECTANGLE,
                    0,
                    0
                ).apply {
                    callback = highlightCallback
                }
            )
            interceptTouch = true
            layoutRes =
                R.layout.home_guide_layout
            padding =
                IntArray(0)
            callbackRouter = androidx.core.view.inputmethod.CallbackRouter(this@DeviceGuideController, 19)
        }
    }

    /**
     * u30 and u31 share one supply layout name; u10, u20, any other model and a null device use
     * the other.
     */
    fun getSupplyLayoutKey(): String {
        val model = deviceInfo?.getModel()
        return if (model == "u31" || model == "u30") {
            u30u31SupplyLayoutId
        } else {
            u10u20SupplyLayoutId
        }
    }

    companion object {
        // Target size plus 20dp
        fun createHighlightLayoutParams(target: View?): FrameLayout.LayoutParams {
            // A missing target counts as 0x0, which gives a 20dp square. For example, a 100x40px
            // view where 20dp = 40px becomes 140x80px.
            val width = target?.width ?: 0
            val paddedWidth = DensityUtil.dp2px(20.0F) + width
            val height = target?.height ?: 0
            val paddedHeight = DensityUtil.dp2px(20.0F) + height
            return FrameLayout.LayoutParams(paddedWidth, paddedHeight)
        }

        fun visibleRectOf(target: View?): Rect {
            val rect = Rect()
            // Stays all zero when target is null; otherwise getGlobalVisibleRect fills it in
            // global coordinates.
            target?.getGlobalVisibleRect(rect)
            LogUtil.d("引导页 rect :{}", rect)
            return rect
        }
    }
}
