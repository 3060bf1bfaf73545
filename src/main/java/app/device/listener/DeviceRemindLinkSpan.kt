/*
 * Makes a link in remind detail text clickable. A click first posts the activity's device and
 * device info on the DeviceDataReceiveEvent channel, then opens the route resolved from the
 * wrapped span's URL.
 */
package app.device.listener

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import app.routes.RouteResolver
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.feature.device.view.activity.DeviceRemindDetailActivity
import com.oblenor.lib.eventbus.EventBus

 class DeviceRemindLinkSpan(private val activity: DeviceRemindDetailActivity,
                                   private val span: URLSpan
) : ClickableSpan() {

    override fun onClick(view: View) {
        val deviceDataReceiveEvent: DeviceDataReceiveEvent =
            EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
        // device and deviceInfo must both be set at click time, or !! throws before any navigation
        // happens.
        deviceDataReceiveEvent.onDeviceDataReceive(activity.device!!, activity.deviceInfo!!)
        RouteResolver.toStation(span.url).start(activity)
    }
}
