/*
 * Drives navigation after a device has connected, and runs in two passes. ACTION_REFRESH refreshes
 * the fragment's status and posts a copy of itself with ACTION_POWON two seconds later. That
 * second pass finishes the current activity and picks a destination from the device model and the
 * next init step. The destination is either the guide station at that step or the info station for
 * the device. When there is a step dialog and a DeviceAddActivity host, the device and detail are
 * first broadcast as a DeviceDataReceiveEvent before the guide opens.
 */
package app.device.callback

import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.StepDialog
import app.routes.DeviceRoutes
import app.support.AppInfo
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceAddActivity
import com.oblenor.feature.device.view.fragment.DeviceConnectFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil

class DeviceNavigateTask(
    private val fragment: DeviceConnectFragment,
    private val nextStep: StepDialog?,
    private val device: Device,
    private val info: DeviceDetail,
    private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            ACTION_REFRESH -> {
                if (fragment.visibleToUser) {
                    fragment.refreshStatus()
                }
                // The follow-up is posted even when the fragment is hidden, and it carries the
                // same fragment, step, device and info, so the second pass sees the same data.
                AppInfo.getMainHandler().postDelayed(
                    DeviceNavigateTask(fragment, nextStep, device, info, ACTION_POWON),
                    2000L
                )
            }
            else -> {
                // finish() only asks the activity to close, so fragment.activity is still read and
                // checked below.
                fragment.activity?.finish()
                if (fragment.visibleToUser) {
                    // Routing by model needs both a step dialog and a DeviceAddActivity host;
                    // otherwise the info station opens with request code -1.
                    if (nextStep != null && fragment.activity is DeviceAddActivity) {
                        val activity = fragment.activity as DeviceAddActivity
                        val nextStepNum = nextStep.nextStep
                        LogUtil.d(
                            "添加设备navigationNextStep 跳转初始化页面 device:{} info:{} nextInitStep:{}",
                            device, info, nextStepNum
                        )
                        // Each model has its own highest guide step: u20 and u99 go up to 4, u30
                        // up to 6 and u31 up to 7. For example, u31 with DeviceDetailEntity info
                        // and step 5 opens the guide at step 5, while step 8 opens the info
                        // station.
                        when (device.model) {
                            "u20" -> {
                                if (info is DeviceDetailEntity && nextStepNum <= 4) {
                                    // The device and detail are posted on the event channel before
                                    // the guide station starts, so they go out ahead of the new
                                    // screen.
                                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                                        .onDeviceDataReceive(device, info)
                                    val station = DeviceRoutes.guideStation()
                                    station.step = nextStepNum
                                    station.model = "u20"
                                    station.start(activity)
                                } else {
                                    val station = DeviceRoutes.infoStation()
                                    station.device = device
                                    station.start(activity)
                                }
                                // Each model branch also finishes the add activity itself,
                                // whichever station it started.
                                activity.finish()
                            }
                            "u30" -> {
                                // Unlike the other models, u30 does not require the info to be a
                                // DeviceDetailEntity.
                                if (nextStepNum <= 6) {
                                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                                        .onDeviceDataReceive(device, info)
                                    val station = DeviceRoutes.guideStation()
                                    station.step = nextStepNum
                                    station.model = "u30"
                                    station.start(activity)
                                } else {
                                    val station = DeviceRoutes.infoStation()
                                    station.device = device
                                    station.start(activity)
                                }
                                activity.finish()
                            }
                            "u31" -> {
                                LogUtil.d("nextInitStep:{}", nextStepNum)
                                if (info is DeviceDetailEntity && nextStepNum <= 7) {
                                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                                        .onDeviceDataReceive(device, info)
                                    val station = DeviceRoutes.guideStation()
                                    station.step = nextStepNum
                                    station.model = "u31"
                                    station.start(activity)
                                } else {
                                    val station = DeviceRoutes.infoStation()
                                    station.device = device
                                    station.start(activity)
                                }
                                activity.finish()
                            }
                            "u99" -> {
                                if (info is DeviceDetailEntity && nextStepNum <= 4) {
                                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                                        .onDeviceDataReceive(device, info)
                                    val station = DeviceRoutes.guideStation()
                                    station.step = nextStepNum
                                    station.model = "u99"
                                    station.start(activity)
                                } else {
                                    val station = DeviceRoutes.infoStation()
                                    station.device = device
                                    station.start(activity)
                                }
                                activity.finish()
                            }
                            else -> {
                                // Models with no branch return to the main page instead of opening
                                // a station.
                                activity.backToMainPage()
                            }
                        }
                    } else {
                        // The station is started from the fragment before its activity is
                        // finished.
                        DeviceRoutes.infoStation().start(-1, fragment)
                        fragment.activity?.finish()
                    }
                }
            }
        }
    }

    companion object {
        const val ACTION_REFRESH = 0
        const val ACTION_POWON = 1
    }
}
