/*
 * Delivers activity chart data to an app widget service. onNext passes the widget id, device list
 * and returned ActivityChart to onDeviceDataRefresh. onError reports the failure, with the widget
 * id and type, to onDeviceInfoError. presenter.view must be a DeviceAppWidgetService or the casts
 * throw, and a null view fails at the !!.
 */
package app.device.subscriber

import app.callback.UpdateListener
import app.device.controller.DeviceRepository2
import app.device.model.PelraRoParam
import app.device.model2.ActivityChart
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.PelraRoServicePresenter
import com.oblenor.feature.device.view.service.DeviceAppWidgetService
import com.oblenor.lib.log.LogUtil

/**
 * 设备数据
 */
class PelraRoInfoSubscriber(
    presenter: PelraRoServicePresenter,
    appWidgetId: Int,
    widgetType: Int,
    deviceList: List<PelraRoParam>,
    repository: DeviceRepository2
) : DefaultObserver<ActivityChart>(repository) {
  /**
   * appWidgetId names the widget in both onNext and onError, while widgetType is read only in
   * onError and deviceList only in onNext.
   */
  val appWidgetId: Int
  val deviceList: List<PelraRoParam>
  val presenter: PelraRoServicePresenter
  val widgetType: Int
  override fun onStart() {
    super.onStart()
    val view = presenter.view as UpdateListener
  }

  override fun onNext(info: ActivityChart) {
    super.onNext(info)
    LogUtil.d("getPelraRoInfo info {}", info)
    val view: UpdateListener = (presenter.view as UpdateListener?)!!
    (view as DeviceAppWidgetService).onDeviceDataRefresh(appWidgetId, deviceList, info)
  }

  override fun onError(e: Throwable) {
    super.onError(e)
    LogUtil.d("getPelraRoInfo error is {}", e)
    val view: UpdateListener = (presenter.view as UpdateListener?)!!
    (view as DeviceAppWidgetService).onDeviceInfoError(null, appWidgetId, widgetType, e)
  }

  init {
    this.presenter = presenter
    this.appWidgetId = appWidgetId
    this.widgetType = widgetType
    this.deviceList = deviceList
  }
}
