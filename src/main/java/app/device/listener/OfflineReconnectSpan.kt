/*
 * Renders a blue, underlined span on the offline page. Tapping it opens the reset route at the
 * first DeviceRoutes.resetPaths entry, carrying over the device model parsed from the offline
 * activity's own intent.
 */
package app.device.listener

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.routes.DeviceRoutes
import com.oblenor.common.router.device.OfflineStation
import com.oblenor.common.router.device.ResetStation
import com.oblenor.feature.device.view.activity.DeviceOfflineActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

/**
 * 离线重新连接点击 Span
 *
 * 用于设备离线页面的"重新连接"文本点击
 */
class OfflineReconnectSpan(val activity: DeviceOfflineActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        LogUtil.d("\u91cd\u65b0\u8fde\u63a5") // 重新连接

        val resetStation = ResetStation()
        resetStation.setRoute(
            "Device",
            DeviceRoutes.resetPaths[0],
            "com.oblenor.feature.device.view.activity.DeviceRecoveryActivity"
        )
        val intent = activity.intent
        val offlineStation = OfflineStation()
        // Parsing the launching intent recovers the model the offline page was started with, and
        // it has to be copied onto the reset station before start.
        offlineStation.parseIntent(intent)
        resetStation.model = offlineStation.model
        resetStation.start(activity)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ColorUtils.getColor(R.color.common_blue)
        ds.setUnderlineText(true)
    }
}
