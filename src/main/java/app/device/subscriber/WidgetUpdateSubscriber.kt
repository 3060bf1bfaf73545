/*
 * Refreshes one home-screen app widget from fetched device data. widgetMode selects the drawing: 1
 * redraws the full widget, 2 draws the normal widget with the white layout, 3 draws it with the
 * yellow layout, and any other value draws nothing. On error, the device, widget id and mode go to
 * the service's onDeviceInfoError.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository2
import app.device.model2.DeviceDataEntity
import app.device.model.Device
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.PelraRoServicePresenter
import com.oblenor.feature.device.view.service.DeviceAppWidgetService
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class WidgetUpdateSubscriber(
    private val widgetPresenter: PelraRoServicePresenter,
    private val widgetInfo: Device?,
    private val appWidgetId: Int,
    private val widgetMode: Int,
    repository: DeviceRepository2
) : DefaultObserver<DeviceDataEntity>(repository) {

    override fun onNext(t: DeviceDataEntity) {
        super.onNext(t)
        // The presenter's view is cast to DeviceAppWidgetService, and the refresh calls go through
        // that service's own presenter, not widgetPresenter.
        val widgetView = widgetPresenter.view as DeviceAppWidgetService
        widgetMode.let {
            when (it) {
                1 -> {
                    // Only mode 1 catches exceptions, which are logged and dropped. It also passes
                    // widgetInfo even when null, while modes 2 and 3 skip the refresh when
                    // widgetInfo is null.
                    try {
                        widgetView.presenter.refreshFullWidget(
                            widgetView,
                            widgetInfo,
                            t,
                            widgetView.packageName,
                            appWidgetId,
                            false
                        )
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }
                }
                2 -> {
                    widgetInfo?.let {
                        // The two normal modes differ only in layout and in the final flag, which
                        // is true for white and false for yellow.
                        widgetView.presenter.refreshNormalWidget(
                            widgetView,
                            it,
                            t,
                            widgetView.packageName,
                            appWidgetId,
                            R.layout.device_appwidget_white,
                            false,
                            true
                        )
                    }
                }
                3 -> {
                    widgetInfo?.let {
                        widgetView.presenter.refreshNormalWidget(
                            widgetView,
                            it,
                            t,
                            widgetView.packageName,
                            appWidgetId,
                            R.layout.device_appwidget_yellow,
                            false,
                            false
                        )
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Asserts that the view is present when the request starts, so a null view throws here
        // before any data arrives.
        widgetPresenter.view!!
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val widgetView = widgetPresenter.view as DeviceAppWidgetService
        widgetView.onDeviceInfoError(widgetInfo, appWidgetId, widgetMode, e)
    }
}
