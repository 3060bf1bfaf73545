package com.oblenor.feature.device.view.activity

import api.CattaLockStatusParser
import api.DeodorizeModeParser
import app.api.paths.LockStatusParser
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.CattaBoxCleanRemindStation
import com.oblenor.common.router.device.CattaSandCleanRemindStation
import com.oblenor.common.router.device.SandStation
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.controller.DeviceDetailSaveAction
import app.device.controller.DeviceGroupCheckAction
import devicemanage.DeviceUnbindHelper
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceConfig
import app.device.model2.DeviceSettings
import app.callback.LogListener
import network.HttpClient
import app.routes.DeviceRoutes
import app.routes.WebRoutes
import subscriber.AutoCoverObserver
import subscriber.CattaLockObserver
import subscriber.DeodorizeObserver
import subscriber.SpringLockObserver
import app.support.AppInfo
import app.support.CrashReporter
import app.support.VersionComparator
import viewutil.ViewHelper
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap

/**
 * 设备设置页面
 */
class DeviceSettingsActivity : BaseCompatActivity(), LogListener, DeviceDataReceiveEvent {
	@JvmField
	var presenter: DeviceSettingsPresenter? = null
	@JvmField
	var deviceListDetail: DeviceDetail? = null
	@JvmField
	var device: Device? = null

	/**
	 * u31基础设置项点击
	 */
	fun handleBasicSettingClick(item: SettingItem, info: DeviceDetailEntity) {
		LogUtil.d("title:{} device:{} info:{}", item.title, device, info)
		val deviceConfig = ViewHelper.getComponentFromDetail(
			"getSetting is {}", arrayOf(DeviceConfig::class.java),
			info, DeviceConfig::class.java
		) as? DeviceConfig

		if (StringUtils.getString(R.string.device_settings_remind_clean, null) == item.title) {
			//清理提醒设置界面
			openRemindSetting(item.itemType)
		} else if (StringUtils.getString(R.string.device_settings_guide_step, null) == item.title) {
			//跳转到配网界面
			val event = EventBus.get(
				DeviceDataReceiveEvent::class.java
			)
			// Device and detail must be published on the event bus before the next screen starts,
			// because the target screen reads them from there. Both are asserted non-null, so a
			// missing one throws here.
			event.onDeviceDataReceive(device!!, deviceListDetail!!)
			val guideStation = DeviceRoutes.guideStation()
			// The item's value must be a decimal integer string; any other value throws
			// NumberFormatException.
			guideStation.step = item.value.toInt()
			guideStation.model = "u31"
			guideStation.from = "com.oblenor.feature.device.view.activity.DeviceSettingsActivity"
			guideStation.start(this)
		} else if (StringUtils.getString(R.string.device_summary_setting_catta_lock, null) == item.title) {
			// When tryUnbind returns true, the click is fully handled there and no request is
			// sent.
			if (DeviceUnbindHelper.tryUnbind(info)) {
				return
			}
			// The request asks for the opposite of the current child-lock state. A missing config
			// counts as unlocked, so the first tap sends true.
			val action = !(deviceConfig?.isChildLock ?: false)
			val currentDevice = device
			val currentPresenter = presenter
			if (currentDevice != null && currentPresenter != null) {
				val groupId: Long = currentDevice.groupId
				val repository = currentPresenter.repository
				val paths = repository.api.catSpringPaths()
				val params = HashMap<String, Any>(3)
				params["deviceId"] = currentDevice.id
				params["groupId"] = groupId
				params["lockStatus"] = action
				val parser = LockStatusParser(action)
				HttpClient.getInstance()
					.post(paths.buildUrl(paths.lockPath), params, String::class.java, false, true)
					.map { parser(it) }
					.subscribe(SpringLockObserver(currentPresenter, repository))
			}
		} else if (StringUtils.getString(R.string.device_settings_water_cycle_model, null) == item.title) {
			// This branch checks deviceListDetail, while the other branches pass info.
			if (DeviceUnbindHelper.tryUnbind(deviceListDetail)) {
				return
			}
			// The report is sent only on beta builds or in a special environment. Missing values
			// are written as empty strings or 0.
			if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
				CrashReporter.reportError(
					"device_register_tag", String.format(
						"device:%s info:%s %d:%d",
						device?.toString() ?: "", deviceListDetail?.toString()
							?: "", device?.id ?: 0L, device?.groupId ?: 0L
					)
				)
			}
			if (device?.id != null && device?.groupId != null) {
				val event = EventBus.get(
					DeviceDataReceiveEvent::class.java
				)
				event.onDeviceDataReceive(device!!, deviceListDetail!!)
				DeviceRoutes.cattaCleanStation().start(this)
			}
		}
	}

	/**
	 * 设置子项点击
	 */
	public fun handleSettingItemClick(item: SettingItem, info: DeviceDetailEntity) {
		LogUtil.d("title:{} device:{} info:{}", item.title, device, deviceListDetail)
		val deviceSettings = ViewHelper.getComponentFromDetail(
			"getSetting is {}", arrayOf(DeviceSettings::class.java),
			info, DeviceSettings::class.java
		) as? DeviceSettings

		if (StringUtils.getString(R.string.device_settings_remind_clean, null) == item.title) {
			//清理提醒设置界面
			openRemindSetting(item.itemType)
		} else if (StringUtils.getString(R.string.device_settings_clean_auto, null) == item.title) {
			//跳转到清洁模式设置
			if (device != null && deviceListDetail != null) {
				val event =
					EventBus.get(DeviceDataReceiveEvent::class.java)
				// This branch publishes info rather than deviceListDetail, though it still
				// requires deviceListDetail to be non-null.
				event.onDeviceDataReceive(device!!, info)
				val station = DeviceRoutes.cattaSleepStation()
				station.start(this)
			}
		} else if (StringUtils.getString(R.string.device_summary_setting_catta_lock, null) == item.title) { //猫砂儿童锁设置
			if (DeviceUnbindHelper.tryUnbind(info)) {
				return
			}
			val currentDevice = device
			if (null != currentDevice) {
				val currentPresenter = presenter
				if (currentPresenter != null) {
					// The request asks for the opposite of the current lock state. With no
					// settings component the state counts as unlocked, so the request locks it.
					val action = !(deviceSettings?.isLockStatus ?: false)
					LogUtil.d("device:{} info:{} action:{}", currentDevice, info, action)
					val repository = currentPresenter.repository
					val groupId: Long = currentDevice.groupId
					val paths = repository.api.catTaPaths()
					val params = HashMap<String, Any>(3)
					params["deviceId"] = currentDevice.id
					params["groupId"] = groupId
					params["lockStatus"] = action
					val parser = CattaLockStatusParser(action)
					val saveAction = DeviceDetailSaveAction(repository, currentDevice)
					val groupCheckAction = DeviceGroupCheckAction(currentDevice)
					// Unlike the spring lock path, this request saves the parsed detail through
					// saveAction before the observer runs, and runs the group check on errors.
					HttpClient.getInstance()
						.post(paths.buildUrl(paths.lockPath), params, String::class.java, false, false)
						.map { parser(it) }
						.doOnNext { saveAction(it) }
						.doOnError { groupCheckAction(it) }
						.subscribe(CattaLockObserver(currentPresenter, info, action, repository))
				}
			}
		} else if (StringUtils.getString(R.string.device_setting_clean_mode, null) == item.title) {
			if (device != null && deviceListDetail != null) {
				val event =
					EventBus.get(DeviceDataReceiveEvent::class.java)
				event.onDeviceDataReceive(device!!, deviceListDetail!!)
				val hardVersion = deviceListDetail?.statusInfo?.hardwareVer
				// Hardware 2.0.0 or later opens the cover station and older hardware opens the
				// clear station. A null or unparsable hardwareVer goes to whichever side
				// compareVersion places it.
				if (VersionComparator.compareVersion(hardVersion, "2.0.0") >= 0) {
					val station = DeviceRoutes.cattaCoverStation()
					station.start(this)
				} else {
					val station = DeviceRoutes.cattaClearStation()
					station.start(this)
				}
			}
		} else if (StringUtils.getString(R.string.device_settings_clean_box_auto_title, null) == item.title) {
			//此项不处理
		} else if (StringUtils.getString(R.string.device_settings_cover_auto, null) == item.title) {
			//自动盖盖子
			if (DeviceUnbindHelper.tryUnbind(info)) {
				return
			}
			if (device?.id != null && device?.groupId != null) {
				val currentPresenter = presenter
				if (currentPresenter != null) {
					val id = device?.id!!
					val groupId = device?.groupId!!
					// Auto-cover is toggled the same way, and a missing settings component sends
					// true.
					val action = !(deviceSettings?.isAutoCover ?: false)
					currentPresenter.repository.updateAutoCover(action, id, groupId)
						.subscribe(AutoCoverObserver(currentPresenter, currentPresenter.repository))
				}
			}
		} else if (StringUtils.getString(R.string.device_summary_setting_catta_deodorize, null) == item.title) {
			if (DeviceUnbindHelper.tryUnbind(info)) {
				return
			}
			if (device?.id != null && device?.groupId != null) {
				// Mode is 1 when deodorize is in auto mode and 2 otherwise, including when the
				// settings or the deodorize component are missing. The same mode is sent in the
				// request and passed to the parser.
				var mode = 2
				if (deviceSettings?.deodorize?.isAutoMode == true) {
					mode = 1
				}
				val currentPresenter = presenter
				if (currentPresenter != null) {
					val id = device?.id!!
					val groupId = device?.groupId!!
					val repository = currentPresenter.repository
					val paths = repository.api.catTaPaths()
					val params = HashMap<String, Any>(3)
					params["deviceId"] = id
					params["groupId"] = groupId
					params["mode"] = mode
					val parser = DeodorizeModeParser(mode)
					HttpClient.getInstance()
						.post(paths.buildUrl(paths.deodorizePath), params, Void::class.java, false, true)
						.map { parser(it) }
						.subscribe(DeodorizeObserver(currentPresenter, info, repository))
				}
			}
		} else if (StringUtils.getString(R.string.device_settings_calibrate_manual, null) == item.title) { //人工校准
			if (DeviceUnbindHelper.tryUnbind(info)) {
				return
			}
			val calibrateUrl = AppInfo.getNetworkManager().getServerAddress("calibrate")
			var queryString: String? = ""
			try {
				if (!StringUtils.isEmpty(calibrateUrl)) {
					val url = URL(calibrateUrl)
					queryString = url.query
				}
			} catch (e: MalformedURLException) {
				LogUtil.e(e)
			}
			// If the calibrate URL already has a query, the ids are appended with "&"; otherwise a
			// "?" is added first. A malformed URL leaves queryString empty, so "?" is used.
			val prefix = calibrateUrl + if (StringUtils.isEmpty(queryString)) "?" else "&"
			// If device is null, the ids are written as the text "null" in the URL.
			val targetUrl = prefix + "deviceId=" + device?.id + "&groupId=" + device?.groupId
			LogUtil.d("url = {}", targetUrl)
			val station = WebRoutes.homeStation()
			station.url = targetUrl
			station.start(this)
		} else if (StringUtils.getString(R.string.device_settings_remind_title, null) == item.title) {
			//粪便清理提醒
			val event =
				EventBus.get(DeviceDataReceiveEvent::class.java)
			// Unlike the guarded branches, this one has no null check, so a missing device or
			// detail throws here.
			event.onDeviceDataReceive(device!!, deviceListDetail!!)
			val station: Station = CattaBoxCleanRemindStation()
			// The route uses the first configured path for the box-clean reminder.
			station.configure(
				"Device",
				DeviceRoutes.cattaRemindPaths[0],
				"com.oblenor.feature.device.view.activity.DeviceSettingCattaBoxCleanRemindActivity"
			)
			station.start(this)
		} else if (StringUtils.getString(R.string.device_settings_sand_remind_title, null) == item.title) {
			//砂盆提醒
			val event =
				EventBus.get(DeviceDataReceiveEvent::class.java)
			event.onDeviceDataReceive(device!!, deviceListDetail!!)
			val station: Station = CattaSandCleanRemindStation()
			station.configure(
				"Device",
				DeviceRoutes.cattaSandCleanRemindPaths[0],
				"com.oblenor.feature.device.view.activity.DeviceSettingCattaSandCleanRemindActivity"
			)
			station.start(this)
		} else if (StringUtils.getString(R.string.device_settings_guide_step, null) == item.title) {
			//跳转到配网界面
			val event =
				EventBus.get(DeviceDataReceiveEvent::class.java)
			event.onDeviceDataReceive(device!!, deviceListDetail!!)
			//根据版本显示不同的配网流程，2.0一下显示isNew为false,2.0及以上为true
			val hardVersion = deviceListDetail?.statusInfo?.hardwareVer
			val isNew = VersionComparator.compareVersion(hardVersion, "2.0.0") >= 0
			val step: String
			val newStepType = item.value.toInt()
			step =
				when (newStepType) {
					2 -> "cleanMode"
					// Step values 3 to 6 lead to different steps depending on isNew. For example,
					// step 4 opens "addSand" on hardware 2.0.0 or later and "capsuleReset" below
					// it, so the same item value means different screens across hardware versions.
					3 -> if (isNew) "sandType" else "boxCleanRemind"
					4 -> if (isNew) "addSand" else "capsuleReset"
					5 -> if (isNew) "smoothSand" else "addSand"
					6 -> if (isNew) "guide" else "smoothSand"
					7 -> "guide"
					else -> "deviceInit"
				}
			val guideStation = DeviceRoutes.guideStation()
			guideStation.nextStep = step
			guideStation.model = "u10"
			guideStation.from = "com.oblenor.feature.device.view.activity.DeviceSettingsActivity"
			guideStation.start(this)
		} else if (StringUtils.getString(R.string.device_settings_sand_type, null) == item.title) {
			//猫砂盆猫砂类型
			if (device != null && deviceListDetail != null) {
				val event =
					EventBus.get(DeviceDataReceiveEvent::class.java)
				event.onDeviceDataReceive(device!!, deviceListDetail!!)

				//适配1.4.0版本和2.0的
				val hardwareVer = deviceListDetail?.statusInfo?.hardwareVer
				var isNewVersion = true
				// The new sand screen is used only when hardware is exactly "2.0.0" and firmware
				// is 1.4.0 or later. Otherwise the screen stays new only when statusText is "u11";
				// any other device falls back to the old screen.
				if (!("2.0.0" == hardwareVer
							&& VersionComparator.compareVersion(
						deviceListDetail?.statusInfo?.version,
						"1.4.0"
					) >= 0)
				) {
					//u11以外使用旧版
					if (deviceListDetail?.statusText != "u11") {
						// The app is made ready before the old sand screen is chosen.
						AppInfo.ensureApp()
						isNewVersion = false
					}
				}
				val station = SandStation()
				station.configure(
					"Device",
					DeviceRoutes.sandPaths[0],
					"com.oblenor.feature.device.view.activity.DeviceSettingSandActivity"
				)
				station.newVersion = isNewVersion
				station.start(this)
			}
		}
	}

}
