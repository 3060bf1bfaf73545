/*
 * Runs the first-run setup guide for several device models. onCreate picks a layout and navigation
 * host from the model and step in the launching intent, then starts the model's flow. Each model
 * family has one jump method, and every jump writes device, ble_device and device_step_next into
 * the bundle before it navigates. Fragments report progress through navigateNext for numbered
 * steps or navigateByStepName for named steps. Those methods either pick the next step from the
 * bundle or a default, or first send a setting request through presenter.repository. The device
 * and info fields must be filled by onDeviceDataReceive before any of this runs.
 */
package com.oblenor.feature.device.view.activity

import android.app.Activity
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.callback.UnitListener
import com.google.android.exoplayer2.source.HandoffTask
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.DateTime
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.GuideStation
import com.oblenor.feature.device.presenter.DeviceGuidePresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederBowlFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederModeFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederPutFoodFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31InjectFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31InstallBowlFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31InstallFilterFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31InstallPumpFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31RenameFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31WaterCycleFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringAdjustFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringCheckFilterFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringCheckInjectFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringCheckPumpFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringSettingCleanFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaActionFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaCheckFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaFailFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewActionFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewCleanFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewIncreaseFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewKittensFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaSettingCleanFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaSettingRemindFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaSettingSandFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideU10SelectSandFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideU11AddSandFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideU11SelectClearModeFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideU11SmoothSandFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideU99RelationFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideU99RenameFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideU99TemperatureFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.listener.GuidePresenterFactory
import manager.DeviceManager
import app.device.model.Device
import app.device.model.DeviceDetail
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.controller.DeviceRepository
import app.routes.DeviceRoutes
import subscriber.CatspringCleanModeFunction
import app.device.subscriber.CleanModeFilter
import app.device.subscriber.CleanModeFunction
import app.device.subscriber.CleanModeFunction2
import app.device.subscriber.CleanSettingObserver
import app.device.subscriber.CleanSettingSubscriber
import app.device.subscriber.CleanSettingSubscriber2
import app.device.subscriber.DeviceGuideSubscriber
import app.device.subscriber.DeviceGuideSubscriber2
import app.device.subscriber.GuideBoxCleanRemindFunction
import app.device.subscriber.GuideInitStepObserver
import app.device.subscriber.SwitchMapper
import app.support.AppInfo
import app.support.VersionComparator
import java.util.Calendar
import java.util.LinkedList

/**
 * Implements DeviceDataReceiveEvent, so one onDeviceDataReceive entry fills device and info in
 * both cases: the direct call in debug mode and delivery through EventBus after registration. A
 * step outside a model's table ends the guide through backToMainPage.
 */
class DeviceGuideActivity : BaseCompatActivity(), DeviceDataReceiveEvent, UnitListener {
    /**
     * Assigned in onCreate right after setContentView for a supported model. Every jump and
     * navigate method reads it, so calling them on a path where onCreate finished early throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    val dataHub = DeviceRepository(RemindManager(), RemindRepository())

    /**
     * Set only by onDeviceDataReceive. onCreate finishes the activity while this or info is still
     * unset, so every later method may read both.
     */
    lateinit var device: Device
    /**
     * Its statusText chooses the per-model branch in updateGuideInitStep, navigateNext and
     * navigateByStepName. statusInfo.hardwareVer chooses between the old and new u10 flows.
     */
    lateinit var info: DeviceDetail

    /**
     * Created on first use from GuidePresenterFactory bound to this activity. Its repository sends
     * the setting requests in the navigate*Next methods, and handleStep receives step names that
     * the jump tables do not list.
     */
    val presenter: DeviceGuidePresenter by lazy { GuidePresenterFactory(this).invoke() as DeviceGuidePresenter }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first parse is used only to read the debug flag. The model and step are read from a
        // second parse further down.
        val station = GuideStation()
        station.parseIntent(intent)
        if (station.debug) {
            // 调试模式下直接读取当前设备及本地产品详情
            val deviceManager = DeviceManager.getInstance()
            // Without a current device there is nothing to guide, so the activity closes before
            // any layout is set.
            if (!deviceManager.hasDevice()) {
                finish()
                return
            }
            // Only these five models can be started in debug mode. u99, which the non-debug path
            // supports, falls to the else branch and closes the activity, as does any other model.
            when (deviceManager.currentDevice.model) {
                "u10", "u11", "u20", "u30", "u31" -> {
                    val device = deviceManager.currentDevice
                    val groupId = deviceManager.currentDevice.groupId
                    // The detail is requested with DeviceDetailEntity as its class and then cast
                    // to DeviceDetail below. A null result throws at the !! operator.
                    val info = deviceManager.getDeviceDetail(
                        deviceManager.currentDevice.id,
                        groupId,
                        DeviceDetailEntity::class.java
                    )
                    // This direct call fills device and info without EventBus, so the
                    // isInitialized check below passes.
                    onDeviceDataReceive(device, info!! as DeviceDetail)
                }

                else -> {
                    finish()
                    return
                }
            }
        } else {
            // Outside debug mode, the fields are filled only if onDeviceDataReceive has been
            // invoked through the bus by the time of the check below. If it has not, the activity
            // finishes.
            EventBus.register(this)
        }

        // isInitialized guards the two lateinit fields. Without this check, the first read of
        // device or info in a jump method would throw.
        if (!this::device.isInitialized || !this::info.isInitialized) {
            finish()
            return
        }
        val stationNow = GuideStation()
        // Model, step, nextStep and completed for the dispatch below all come from this
        // GuideStation.
        stationNow.parseIntent(intent)
        // Dispatch here uses the intent's model. Later dispatch in updateGuideInitStep,
        // navigateNext and navigateByStepName uses info.statusText instead.
        when (stationNow.model) {
            "u10" -> {
                // A u10 guide marked completed is not shown again.
                if (stationNow.completed) {
                    finish()
                    return
                }
                val statusInfo = info.statusInfo
                // Hardware version 2.0.0 or later selects the new catta layout and step names. For
                // example, "2.1.0" compares >= 0 and takes the new flow, while "1.9.3" takes the
                // old one. updateGuideInitStep and navigateByStepName repeat the same test, so all
                // three choose the same flow.
                if (VersionComparator.compareVersion(statusInfo?.hardwareVer, "2.0.0") >= 0) {
                    setContentView(R.layout.device_activity_new_guide_catta)
                    // findNavController needs the fg_nav host, which exists only after
                    // setContentView, so this line must follow the layout call.
                    navController = Navigation.findNavController(this, R.id.fg_nav)
                    // Each jump starts with an empty Bundle. The jump fills in device, info and
                    // the step before navigating.
                    jumpCattaNewStep(device, info, stationNow.nextStep, Bundle())
                } else {
                    setContentView(R.layout.device_activity_guide_catta)
                    navController = Navigation.findNavController(this, R.id.fg_nav)
                    jumpCattaStep(device, info, stationNow.nextStep, Bundle())
                }
            }

            "u11" -> {
                // u11 uses the same completed flag as u10 and also navigates by step name.
                if (stationNow.completed) {
                    finish()
                    return
                }
                setContentView(R.layout.device_activity_guide_u11)
                navController = Navigation.findNavController(this, R.id.fg_nav)
                jumpU11Step(device, info, stationNow.nextStep, Bundle())
            }

            "u20" -> {
                // u20 has steps 1 to 4. Step 5 or higher closes the guide, and step 0 or below
                // shows the layout without any jump.
                if (stationNow.step > 4) {
                    finish()
                    return
                }
                setContentView(R.layout.device_activity_guide_catfeeder)
                navController = Navigation.findNavController(this, R.id.fg_nav)
                // jumpFeederStep also accepts 0, but this guard means step 0 is never passed from
                // here.
                if (stationNow.step >= 1) {
                    jumpFeederStep(stationNow.step, Bundle(), device, info)
                }
            }

            "u30" -> {
                // u30 has steps 1 to 6. jumpCatspringStep's step 1 branch is empty, so starting at
                // step 1 only fills the bundle and leaves the layout as inflated.
                if (stationNow.step > 6) {
                    finish()
                    return
                }
                setContentView(R.layout.device_activity_guide_catspring)
                navController = Navigation.findNavController(this, R.id.fg_nav)
                if (stationNow.step >= 1) {
                    jumpCatspringStep(device, info, stationNow.step, Bundle())
                }
            }

            "u31" -> {
                // u31 accepts steps 1 to 7. Its step 1 re-sends the device data and loads the
                // default u31 graph.
                if (stationNow.step > 7) {
                    finish()
                    return
                }
                setContentView(R.layout.device_activity_guide_catspringu31)
                navController = Navigation.findNavController(this, R.id.fg_nav)
                if (stationNow.step >= 1) {
                    jumpCatspringU31Step(stationNow.step, Bundle(), device, info)
                }
            }

            "u99" -> {
                // u99 accepts steps 1 to 4. Only this non-debug path reaches u99, because the
                // debug branch above rejects it.
                if (stationNow.step > 4) {
                    finish()
                    return
                }
                setContentView(R.layout.device_activity_guide_u99)
                navController = Navigation.findNavController(this, R.id.fg_nav)
                if (stationNow.step >= 1) {
                    jumpU99Step(stationNow.step, Bundle(), device, info)
                }
            }

            else -> finish()
        }
    }

    /**
     * On the catta failure screen, back only pops to the previous destination inside the guide. On
     * any other screen it leaves the guide.
     */
    override fun goBack() {
        LogUtil.d("back")
        if (curFragment is DeviceGuideCattaFailFragment) {
            navController.navigateUp()
            return
        }
        val station = GuideStation()
        // The debug flag is read again from the intent rather than stored, so it matches the value
        // onCreate used.
        station.parseIntent(intent)
        // Outside debug, back hands over to AppInfo.ensureApp instead of the default back
        // handling.
        if (!station.debug) AppInfo.ensureApp() else super.goBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the sticky DeviceDataReceiveEvent entry when the activity is destroyed.
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // 关闭设备添加页面
        val activities = ActivityRegistry.instance.activities as LinkedList<Activity>
        // Only the first DeviceAddActivity found is finished, because the loop breaks after it.
        // The registry list is cast to LinkedList, so a registry holding another list type would
        // throw ClassCastException at the cast above.
        for (activity in activities) {
            if (activity.javaClass.equals(DeviceAddActivity::class.java)) {
                if (!ActivityRegistry.instance.activities.isEmpty()) activity.finish()
                break
            }
        }
    }

    override fun backToMainPage() {
        // finish() only marks the activity to close; the lines after it still run. The current
        // device is therefore set and the device info screen started from this activity before it
        // goes away. This needs device to be initialized.
        finish()
        LogUtil.d("device:{} info:{}", device, info)
        val deviceManager = DeviceManager.getInstance()
        // Makes the guided device the manager's current device, so the info screen started next
        // works on it.
        deviceManager.setCurrentDevice(device.id, device.groupId)
        val station = DeviceRoutes.infoStation()
        station.device = device
        station.start(this)
    }

    /**
     * Stores the pair and does not navigate, so a repeated delivery simply replaces both fields.
     */
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("onDeviceDataReceive device:{} info:{}", device, info)
        this.device = device
        this.info = info
    }

    /**
     * Moves to a named step. An empty nextStep ends the guide. Only u11, u30 and u10 are handled;
     * any other statusText, including u20, u31 and u99, does nothing here.
     */
    fun updateGuideInitStep(
        device: Device,
        info: DeviceDetail,
        nextStep: String,
        args: Bundle
    ) {
        LogUtil.d("updateGuideInitStep device:{} info:{} nextStep:{}", device, info, nextStep)
        if (StringUtils.isEmpty(nextStep)) {
            backToMainPage()
        } else {
            when (info.statusText) {
                "u11" -> {
                    jumpU11Step(device, info, nextStep, args)
                }

                "u30" -> {
                    // For u30 the name must be numeric text; for example, "3" leads to
                    // jumpCatspringStep(3). toInt throws NumberFormatException on anything else.
                    jumpCatspringStep(device, info, nextStep.toInt(), args)
                }

                "u10" -> {
                    val statusInfo = info.statusInfo
                    if (VersionComparator.compareVersion(statusInfo?.hardwareVer, "2.0.0") >= 0) {
                        jumpCattaNewStep(device, info, nextStep, args)
                    } else {
                        jumpCattaStep(device, info, nextStep, args)
                    }
                }
            }
        }
    }

    /**
     * Runs the pre-2.0.0 u10 flow by step name. When the current fragment is the screen expected
     * just before the target, a branch follows the direct action and keeps the back stack.
     * Otherwise setGraph loads a graph that starts at the target step and replaces the back stack.
     * Unknown names, including the empty string, end the guide.
     */
    fun jumpCattaStep(
        device: Device,
        info: DeviceDetail,
        nextStep: String,
        args: Bundle
    ) {
        LogUtil.d(
            "jumpStep nextStep:{} args:{} curFragment:{} currentBackStackEntry:{} currentDestination:{} currentDestinationId:{}",
            nextStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination,
            navController.currentDestination?.id
        )
        // These three keys are written into the caller's bundle on every call. The bundle passed
        // in is therefore changed, and any older device_step_next value is overwritten with the
        // target.
        args.putSerializable("device", device)
        args.putSerializable("ble_device", info)
        args.putString("device_step_next", nextStep)
        // For example, "addSand" called from the check fragment follows the check-to-sand action.
        // From any other screen it loads the sand graph fresh.
        when (nextStep) {
            "smoothSand" -> {
                // Reaching smoothSand from the sand-setting screen follows an action. From
                // elsewhere it loads the action graph with these args as its start arguments.
                if (curFragment is DeviceGuideCattaSettingSandFragment) {
                    navController.navigate(R.id.action_fg_device_guide_catta_sand_to_fg_device_guide_catta_action, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catta_action, args)
                }
            }

            "boxCleanRemind" -> {
                // boxCleanRemind exists only in the old u10 flow; jumpCattaNewStep sends this name
                // to its else branch.
                if (curFragment is DeviceGuideCattaSettingRemindFragment) {
                    navController.navigate(R.id.action_fg_device_guide_catta_remind_to_fg_device_guide_catta_check, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catta_remind, args)
                }
            }

            "cleanMode" -> {
                // From the clean-setting screen, cleanMode follows an action. From elsewhere it
                // loads the clean graph.
                if (curFragment is DeviceGuideCattaSettingCleanFragment) {
                    navController.navigate(R.id.action_fg_device_guide_init_to_fg_device_guide_catta_clean, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catta_clean, args)
                }
            }

            "addSand" -> {
                if (curFragment is DeviceGuideCattaCheckFragment) {
                    navController.navigate(R.id.action_fg_device_guide_catta_check_to_fg_device_guide_catta_sand, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catta_sand, args)
                }
            }

            "guide" -> {
                // "guide" leads to the help screen, either by action from the action fragment or
                // by loading the old help graph.
                if (curFragment is DeviceGuideCattaActionFragment) {
                    navController.navigate(R.id.action_fg_device_guide_catta_action_to_fg_device_guide_help, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_help, args)
                }
            }

            "deviceInit" -> {
                (EventBus.get(DeviceDataReceiveEvent::class.java) as DeviceDataReceiveEvent).onDeviceDataReceive(
                    device,
                    info
                )
            }

            "capsuleReset" -> {
                // capsuleReset loads the check graph unless the clean-setting fragment is showing.
                // Its default next step in navigateCattaNext is addSand.
                if (curFragment is DeviceGuideCattaSettingCleanFragment) {
                    navController.navigate(R.id.action_fg_device_guide_catta_remind_to_fg_device_guide_catta_check, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catta_check, args)
                }
            }

            else -> {
                // Any name not listed above, for example an empty string, ends the guide and opens
                // the device info screen.
                backToMainPage()
            }
        }
    }

    /**
     * Runs the u10 flow for hardware 2.0.0 or later. Its names differ from jumpCattaStep: it has
     * sandType but no boxCleanRemind or capsuleReset, so those two names end the guide here.
     */
    fun jumpCattaNewStep(
        device: Device,
        info: DeviceDetail,
        nextStep: String,
        args: Bundle
    ) {
        LogUtil.d(
            "jumpStep device{} info:{} nextStep:{} args:{} curFragment:{} currentBackStackEntry:{} currentDestination:{} currentDestinationId:{}",
            device,
            info,
            nextStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination,
            navController.currentDestination?.id
        )
        args.putSerializable("device", device)
        args.putSerializable("ble_device", info)
        args.putString("device_step_next", nextStep)
        when (nextStep) {
            "smoothSand" -> {
                // smoothSand comes after the increase screen in this flow. From that screen it
                // follows the action; otherwise it loads the new action graph.
                if (curFragment is DeviceGuideCattaNewIncreaseFragment) {
                    navController.navigate(
                        R.id.fg_device_guide_catta_new_select_sand_to_fg_device_guide_catta_new_action,
                        args
                    )
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catta_new_action, args)
                }
            }

            "cleanMode" -> {
                // cleanMode navigates by action in both cases: from kittens to clean, or otherwise
                // from init to kittens. The current destination must therefore offer that action,
                // or Navigation throws IllegalArgumentException.
                if (curFragment is DeviceGuideCattaNewKittensFragment) {
                    navController.navigate(
                        R.id.fg_device_guide_catta_new_kittens_to_fg_device_guide_catta_new_clean,
                        args
                    )
                } else {
                    navController.navigate(R.id.fg_device_guide_catta_new_init_to_fg_device_guide_catta_new_kittens, args)
                }
            }

            "addSand" -> {
                // addSand follows the select-sand screen in the new flow.
                if (curFragment is DeviceGuideU10SelectSandFragment) {
                    navController.navigate(
                        R.id.fg_device_guide_catta_new_select_sand_to_fg_device_guide_catta_new_increase,
                        args
                    )
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catta_new_increase, args)
                }
            }

            "guide" -> {
                if (curFragment is DeviceGuideCattaNewActionFragment) {
                    navController.navigate(R.id.fg_device_guide_catta_new_action_to_fg_device_guide_help, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_new_guide_help, args)
                }
            }

            "deviceInit" -> {
                (EventBus.get(DeviceDataReceiveEvent::class.java) as DeviceDataReceiveEvent).onDeviceDataReceive(
                    device,
                    info
                )
            }

            "sandType" -> {
                // sandType follows the new clean screen. Together with the entries above, this
                // gives the order kittens, clean, select sand, increase, action, help.
                if (curFragment is DeviceGuideCattaNewCleanFragment) {
                    navController.navigate(
                        R.id.fg_device_guide_catta_new_clean_to_fg_device_guide_catta_new_select_sand, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catta_new_sand, args)
                }
            }

            else -> {
                // Unknown or empty names end the guide. navigateCattaNewNext relies on this when
                // device_step_next is missing.
                backToMainPage()
            }
        }
    }

    /**
     * Runs the u30 flow, numbered 1 to 6. Step n checks for the fragment of the screen before it
     * and follows its action; otherwise it loads that step's graph. Any number above 6 or below 1
     * ends the guide.
     */
    fun jumpCatspringStep(device: Device, info: DeviceDetail, nextStep: Int, args: Bundle) {
        LogUtil.d(
            "jumpStep  device{} info:{} nextStep:{} args:{} curFragment:{} currentBackStackEntry:{} currentDestination:{}",
            device,
            info,
            nextStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination
        )
        args.putSerializable("device", device)
        args.putSerializable("ble_device", info)
        // Stored as an Int here, while the catta and u11 jumps store a String under the same key.
        // Readers must use the getter that matches the model.
        args.putInt("device_step_next", nextStep)
        when (nextStep) {
            // Step 1 only fills the bundle and does not navigate.
            1 -> {
            }

            2 -> {
                if (curFragment is DeviceGuideCatspringSettingCleanFragment) {
                    navController.navigate(
                        R.id.action_fg_device_guide_catspring_clean_to_fg_device_guide_catspring_filter,
                        args
                    )
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catspring_filter, args)
                }
            }

            3 -> {
                if (curFragment is DeviceGuideCatspringCheckFilterFragment) {
                    navController.navigate(
                        R.id.action_fg_device_guide_catspring_filter_to_fg_device_guide_catspring_inject,
                        args
                    )
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catspring_inject, args)
                }
            }

            4 -> {
                if (curFragment is DeviceGuideCatspringCheckInjectFragment) {
                    navController.navigate(
                        R.id.action_fg_device_guide_catspring_inject_to_fg_device_guide_catspring_pump,
                        args
                    )
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catspring_pump, args)
                }
            }

            5 -> {
                if (curFragment is DeviceGuideCatspringCheckPumpFragment) {
                    navController.navigate(
                        R.id.action_fg_device_guide_catspring_pump_to_fg_device_guide_catspring_calibration,
                        args
                    )
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catspring_calibration, args)
                }
            }

            // Step 6 leads to the shared help graph, which the last step of the u20, u31 and u99
            // flows also uses.
            6 -> {
                if (curFragment is DeviceGuideCatspringAdjustFragment) {
                    navController.navigate(R.id.action_fg_device_guide_catspring_calibration_to_fg_device_guide_help, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_help, args)
                }
            }

            else -> {
                backToMainPage()
            }
        }
    }

    /**
     * Runs the u31 flow, numbered 1 to 7, with the same action-or-graph choice for steps 2 to 7.
     * Numbers outside that range end the guide.
     */
    fun jumpCatspringU31Step(nextStep: Int, args: Bundle, device: Device, info: DeviceDetail) {
        LogUtil.d(
            "jumpStep device{} info:{} nextStep:{} args:{} curFragment:{} currentBackStackEntry:{} currentDestination:{} currentDestinationId:{}",
            device,
            info,
            nextStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination,
            navController.currentDestination?.id
        )
        args.putSerializable("device", device)
        args.putSerializable("ble_device", info)
        args.putInt("device_step_next", nextStep)
        when (nextStep) {

            // Step 1 does not check the current fragment. It re-sends the device data through the
            // object EventBus holds for this event type, then replaces the graph with the default
            // u31 graph.
            1 -> {
                (EventBus.get(DeviceDataReceiveEvent::class.java) as DeviceDataReceiveEvent).onDeviceDataReceive(
                    device,
                    info
                )
                navController.setGraph(R.navigation.device_navigation_guide_catspringu31_default, args)
            }

            // Step 2 goes from rename to the water-cycle screen.
            2 -> {
                if (curFragment is DeviceGuideCatSpringU31RenameFragment) {
                    navController.navigate(R.id.action_deviceRenameFragment_to_deviceGuideCatSpringU31WaterCycleFragment, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catspringu31_watercycle, args)
                }
            }

            3 -> {
                if (curFragment is DeviceGuideCatSpringU31WaterCycleFragment) {
                    navController.navigate(R.id.action_deviceGuideCatSpringU31WaterCycleFragment_to_deviceGuideCatSpringU31InstallFilterFragment, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catspringu31_fillter, args)
                }
            }

            4 -> {
                if (curFragment is DeviceGuideCatSpringU31InstallFilterFragment) {
                    navController.navigate(R.id.action_deviceGuideCatSpringU31InstallFilterFragment_to_deviceGuideCatSpringU31InstallPumpFragment, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catspringu31_pump, args)
                }
            }

            5 -> {
                if (curFragment is DeviceGuideCatSpringU31InstallPumpFragment) {
                    navController.navigate(R.id.action_deviceGuideCatSpringU31InstallPumpFragment_to_deviceGuideCatSpringU31InstallBowlFragment, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catspringu31_bowl, args)
                }
            }

            6 -> {
                if (curFragment is DeviceGuideCatSpringU31InstallBowlFragment) {
                    navController.navigate(R.id.action_deviceGuideCatSpringU31InstallBowlFragment_to_deviceGuideCatSpringU31InjectFragment, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catspringu31_inject, args)
                }
            }

            // Step 7 ends at the shared help screen, and navigateCatspringU31Next's default after
            // 7 is 8, which ends the guide.
            7 -> {
                if (curFragment is DeviceGuideCatSpringU31InjectFragment) {
                    navController.navigate(R.id.action_deviceGuideCatSpringU31InjectFragment_to_fg_device_guide_help, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_help, args)
                }
            }

            else -> {
                backToMainPage()
            }
        }
    }

    /**
     * Runs the u20 flow. Numbers 0 and 1 both reset to the default graph after re-sending the
     * device data. Steps 2 to 4 use the action-or-graph choice. Any other number ends the guide,
     * for example the 5 that navigateCatFeederNext uses as its default after step 4.
     */
    fun jumpFeederStep(nextStep: Int, args: Bundle, device: Device, info: DeviceDetail) {
        LogUtil.d(
            "jumpStep device{} info:{} nextStep:{} args:{} curFragment:{} currentBackStackEntry:{} currentDestination:{} currentDestinationId:{}",
            device,
            info,
            nextStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination,
            navController.currentDestination?.id
        )
        args.putSerializable("device", device)
        args.putSerializable("ble_device", info)
        args.putInt("device_step_next", nextStep)
        when (nextStep) {
            0, 1 -> {
                (EventBus.get(DeviceDataReceiveEvent::class.java) as DeviceDataReceiveEvent).onDeviceDataReceive(
                    device,
                    info
                )
                navController.setGraph(R.navigation.device_navigation_guide_catfeeder_default, args)
            }

            // Step 2 loads the bowl graph when the put-food fragment is not showing.
            2 -> {
                if (curFragment is DeviceGuideCatFeederPutFoodFragment) {
                    navController.navigate(R.id.action_device_guide_feeder_mode_to_device_guide_feeder_put_bow, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catfeedr_bow, args)
                }
            }

            3 -> {
                if (curFragment is DeviceGuideCatFeederModeFragment) {
                    navController.navigate(R.id.action_device_guide_feeder_put_bow_to_device_guide_feeder_put_food, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_catfeeder_food, args)
                }
            }

            // Step 4 leads to the shared help graph.
            4 -> {
                if (curFragment is DeviceGuideCatFeederBowlFragment) {
                    navController.navigate(
                        R.id.action_device_guide_feeder_put_food_to_fg_device_guide_help,
                        args
                    )
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_help, args)
                }
            }

            else -> {
                backToMainPage()
            }
        }
    }

    /**
     * Runs the u11 flow by name. Unlike the other jumps, unknown names do not end the guide here;
     * they go to presenter.handleStep with true as the last argument.
     */
    fun jumpU11Step(device: Device, info: DeviceDetail, nextStep: String, args: Bundle) {
        LogUtil.d(
            "jumpStep device{} info:{} nextStep:{} args:{} curFragment:{} currentBackStackEntry:{} currentDestination:{} currentDestinationId:{}",
            device,
            info,
            nextStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination,
            navController.currentDestination?.id
        )
        args.putSerializable("device", device)
        args.putSerializable("ble_device", info)
        args.putString("device_step_next", nextStep)
        when (nextStep) {
            "smoothSand" -> {
                if (curFragment is DeviceGuideU11AddSandFragment) {
                    navController.navigate(
                        R.id.action_DeviceGuideU11AddSandFragment_to_DeviceGuideU11SmoothSandFragment,
                        args
                    )
                } else {
                    navController.setGraph(R.navigation.device_navigation_u11_smooth_sand, args)
                }
            }

            "cleanMode" -> {
                (EventBus.get(DeviceDataReceiveEvent::class.java) as DeviceDataReceiveEvent).onDeviceDataReceive(
                    device,
                    info
                )
                // cleanMode always replaces the graph with the manual graph after re-sending the
                // device data, whatever fragment is showing.
                navController.setGraph(R.navigation.device_navigation_u11_manual, args)
            }

            "addSand" -> {
                if (curFragment is DeviceGuideU11SelectClearModeFragment) {
                    navController.navigate(R.id.action_DeviceGuideU11SelectClearModeFragment_to_DeviceGuideU11AddSandFragment, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_u11_add_sand, args)
                }
            }

            "guide" -> {
                // The guide branch checks for the clear-mode fragment before following its action;
                // otherwise it loads the shared help graph.
                if (curFragment is DeviceGuideU11SelectClearModeFragment) {
                    navController.navigate(R.id.action_DeviceGuideU11SelectSandFragment_to_fg_device_guide_help, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_help, args)
                }
            }

            "deviceInit" -> {
                (EventBus.get(DeviceDataReceiveEvent::class.java) as DeviceDataReceiveEvent).onDeviceDataReceive(
                    device,
                    info
                )
                // deviceInit resets to the u11 default graph, as cleanMode does above.
                navController.setGraph(R.navigation.device_navigation_u11_default, args)
            }

            "sandType" -> {
                // sandType comes after the smooth-sand screen.
                if (curFragment is DeviceGuideU11SmoothSandFragment) {
                    navController.navigate(
                        R.id.action_DeviceGuideU11SmoothSandFragment_to_DeviceGuideU11SelectSandFragment,
                        args
                    )
                } else {
                    navController.setGraph(R.navigation.device_navigation_u11_select_sand, args)
                }
            }

            else -> {
                presenter.handleStep(device, info, args, nextStep, true)
            }
        }
    }

    /**
     * Runs the u99 flow, numbered 1 to 4. Step 1 re-sends the device data and loads the default
     * graph. Numbers outside 1 to 4 end the guide.
     */
    fun jumpU99Step(nextStep: Int, args: Bundle, device: Device, info: DeviceDetail) {
        LogUtil.d(
            "jumpStep device{} info:{} nextStep:{} args:{} curFragment:{} currentBackStackEntry:{} currentDestination:{} currentDestinationId:{}",
            device,
            info,
            nextStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination,
            navController.currentDestination?.id
        )
        args.putSerializable("device", device)
        args.putSerializable("ble_device", info)
        args.putInt("device_step_next", nextStep)
        when (nextStep) {
            1 -> {
                (EventBus.get(DeviceDataReceiveEvent::class.java) as DeviceDataReceiveEvent).onDeviceDataReceive(
                    device,
                    info
                )
                navController.setGraph(R.navigation.device_navigation_guide_u99_default, args)
            }

            2 -> {
                if (curFragment is DeviceGuideU99RenameFragment) {
                    navController.navigate(R.id.action_fg_device_u99_rename_to_fg_device_u99_relation, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_u99_relation, args)
                }
            }

            // Step 3 has two direct entries, from relation or straight from rename, before it
            // falls back to loading the temperature graph.
            3 -> {
                if (curFragment is DeviceGuideU99RelationFragment) {
                    navController.navigate(R.id.action_fg_device_u99_relation_to_fg_device_u99_temperature, args)
                } else if (curFragment is DeviceGuideU99RenameFragment) {
                    navController.navigate(R.id.action_fg_device_u99_rename_to_fg_device_u99_temperature, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_u99_temperature, args)
                }
            }

            4 -> {
                if (curFragment is DeviceGuideU99TemperatureFragment) {
                    navController.navigate(R.id.action_fg_device_u99_temperature_to_fg_device_guide_help, args)
                } else {
                    navController.setGraph(R.navigation.device_navigation_guide_help, args)
                }
            }

            else -> {
                backToMainPage()
            }
        }
    }

    /**
     * Entry for numbered steps for u20, u30, u31 and u99, chosen by info.statusText. Any other
     * status, including u10 and u11, ends the guide. curStep is recorded under device_step_cur as
     * an Int.
     */
    fun navigateNext(curStep: Int, args: Bundle) {
        LogUtil.d("navigationNext curStep:{} args:{} curFragment:{}", curStep, args, curFragment)
        args.putInt("device_step_cur", curStep)
        when (info.statusText) {
            "u20" -> navigateCatFeederNext(curStep, args)
            "u30" -> navigateCatspringNext(curStep, args)
            "u31" -> navigateCatspringU31Next(curStep, args)
            "u99" -> navigateU99Next(curStep, args)
            else -> backToMainPage()
        }
    }

    /**
     * Entry for named steps for u11 and u10. device_step_cur is stored as a String here, unlike in
     * navigateNext. An empty name ends the guide; statusText values other than u11 and u10 do
     * nothing.
     */
    fun navigateByStepName(args: Bundle, skipStep: String) {
        LogUtil.d(
            "navigationNext device:{} info:{} curStep:{} args:{} curFragment:{} currentBackStackEntry:{} currentDestination:{}",
            device,
            info,
            skipStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination
        )
        args.putString("device_step_cur", skipStep)
        if (StringUtils.isEmpty(skipStep)) {
            backToMainPage()
        } else {
            when (info.statusText) {
                "u11" -> navigateU11Next(args, skipStep)
                "u10" -> {
                    val statusInfo = info.statusInfo
                    if (VersionComparator.compareVersion(statusInfo?.hardwareVer, "2.0.0") >= 0) {
                        navigateCattaNewNext(args, skipStep)
                    } else {
                        navigateCattaNext(args, skipStep)
                    }
                }
            }
        }
    }


    /**
     * Step n moves to n+1 unless the bundle already holds device_step_next; the default applies
     * only when that Int key is absent. jumpFeederStep writes its target into the same key, so a
     * bundle that passed through a jump already carries that number. For example, after
     * jumpFeederStep(2), reading the key gives 2, not 3.
     */
    private fun navigateCatFeederNext(curStep: Int, args: Bundle) {
        LogUtil.d(
            "navigationCatFeederNext device:{} info:{} args:{} curFragment:{} currentBackStackEntry:{}currentDestination{}",
            device,
            info,
            curStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination
        )
        when (curStep) {
            1 -> {
                // After step 1, the default target is 2.
                val nextStep = args.getInt("device_step_next", 2)
                LogUtil.d("device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpFeederStep(nextStep, args, device, info)
            }

            2 -> {
                val nextStep = args.getInt("device_step_next", 3)
                LogUtil.d("device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpFeederStep(nextStep, args, device, info)
            }

            3 -> {
                val nextStep = args.getInt("device_step_next", 4)
                LogUtil.d("device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpFeederStep(nextStep, args, device, info)
            }

            // After step 4, the default 5 is outside jumpFeederStep's table, so the guide ends in
            // backToMainPage.
            4 -> {
                val nextStep = args.getInt("device_step_next", 5)
                jumpFeederStep(nextStep, args, device, info)
                LogUtil.d(" device:{} info:{} nextStep:{}", device, info, nextStep)
            }

            else -> {
                backToMainPage()
            }
        }
    }

    /**
     * Steps 1 and 2 send a request and do not jump here. Steps 3 to 6 move on the same way as the
     * feeder flow, and step 6's default of 7 ends the guide through jumpCatspringStep's else
     * branch.
     */
    private fun navigateCatspringNext(curStep: Int, args: Bundle) {
        LogUtil.d(
            "navigationCatspringNext device:{} info:{} curStep:{} args:{} curFragment:{} currentBackStackEntry:{} currentDestination:{}",
            device,
            info,
            curStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination
        )
        when (curStep) {
            1 -> {
                // Defaults are mode 2, interval 1 and no date. device_clean_date must be a
                // DateTime or absent; any other Serializable type fails the cast below with
                // ClassCastException.
                val mode = args.getInt("device_clean_mode", 2)
                val cycle = args.getInt("device_clean_interval", 1)
                val date = args.getSerializable("device_clean_date")
                LogUtil.d("清理设置 device:{} info:{} mode:{} cycle:{} date:{}", device, info, mode, cycle, date)
                LogUtil.d("安装滤芯成功 device:{} info:{}", device, info)
                val cleanDate = date as DateTime?
                LogUtil.d("setCleanMode device:{} info:{} mode:{} cycle:{} date:{}", device, info, mode, cycle, cleanDate)
                // The result of setCycleMode is mapped through SwitchMapper with
                // CatspringCleanModeFunction and handed to DeviceGuideSubscriber2. Any move to the
                // next step comes from that chain, not from this method.
                presenter.repository.setCycleMode(device.id, device.groupId, mode, cycle, cleanDate, false)
                    .map(SwitchMapper(14, CatspringCleanModeFunction(presenter, device)))
                    .subscribe(DeviceGuideSubscriber2(presenter, device, info, args, presenter.repository) as io.reactivex.Observer<Any?>)
            }

            2 -> {
                LogUtil.d("updateDeviceInitStep device:{} info:{} args:{} step:{}", device, info, args, curStep)
                // Sends the init step number, which is 2 in this branch, for the device through
                // the repository. GuideInitStepObserver receives the outcome; this method does not
                // navigate.
                presenter.repository.updateInitStep(device.id, curStep, false)
                    .subscribe(GuideInitStepObserver(presenter, device, info, args, presenter.repository))
            }

            3 -> {
                // After step 3, the default target is 4. A device_step_next already in the bundle
                // takes precedence.
                val nextStep = args.getInt("device_step_next", 4)
                LogUtil.d("净水箱注水完成 device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpCatspringStep(device, info, nextStep, args)
            }

            4 -> {
                val nextStep = args.getInt("device_step_next", 5)
                LogUtil.d("下拨抽水口完成 device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpCatspringStep(device, info, nextStep, args)
            }

            5 -> {
                val nextStep = args.getInt("device_step_next", 6)
                LogUtil.d("水碗校准完成 device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpCatspringStep(device, info, nextStep, args)
            }

            6 -> {
                val nextStep = args.getInt("device_step_next", 7)
                LogUtil.d(" device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpCatspringStep(device, info, nextStep, args)
            }

            else -> {
                backToMainPage()
            }
        }
    }


    /**
     * Uses the same pattern for steps 0 to 7. Steps 0 and 1 both default to 2, and step 7's
     * default of 8 ends the guide through jumpCatspringU31Step's else branch.
     */
    private fun navigateCatspringU31Next(curStep: Int, args: Bundle) {
        LogUtil.d(
            "navigationCatFeederNext device:{} info:{} args:{} curFragment:{} currentBackStackEntry:{}currentDestination{}",
            device,
            info,
            curStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination
        )
        when (curStep) {
            0, 1 -> {
                // After step 0 or 1, the default target is 2, which goes from rename to the
                // water-cycle screen.
                val nextStep = args.getInt("device_step_next", 2)
                LogUtil.d("device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpCatspringU31Step(nextStep, args, device, info)
            }

            2 -> {
                val nextStep = args.getInt("device_step_next", 3)
                LogUtil.d("device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpCatspringU31Step(nextStep, args, device, info)
            }

            3 -> {
                val nextStep = args.getInt("device_step_next", 4)
                LogUtil.d("device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpCatspringU31Step(nextStep, args, device, info)
            }

            4 -> {
                val nextStep = args.getInt("device_step_next", 5)
                jumpCatspringU31Step(nextStep, args, device, info)
                LogUtil.d(" device:{} info:{} nextStep:{}", device, info, nextStep)
            }

            5 -> {
                val nextStep = args.getInt("device_step_next", 6)
                jumpCatspringU31Step(nextStep, args, device, info)
                LogUtil.d(" device:{} info:{} nextStep:{}", device, info, nextStep)
            }

            6 -> {
                val nextStep = args.getInt("device_step_next", 7)
                jumpCatspringU31Step(nextStep, args, device, info)
                LogUtil.d(" device:{} info:{} nextStep:{}", device, info, nextStep)
            }

            7 -> {
                val nextStep = args.getInt("device_step_next", 8)
                jumpCatspringU31Step(nextStep, args, device, info)
                LogUtil.d(" device:{} info:{} nextStep:{}", device, info, nextStep)
            }

            else -> {
                backToMainPage()
            }
        }
    }

    /**
     * Steps 0 and 1 default to 2, and so on up to 4, which defaults to 5 and ends the guide.
     */
    private fun navigateU99Next(curStep: Int, args: Bundle) {
        LogUtil.d(
            "navigationCatFeederNext device:{} info:{} args:{} curFragment:{} currentBackStackEntry:{}currentDestination{}",
            device,
            info,
            curStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination
        )
        when (curStep) {
            0, 1 -> {
                // Steps 0 and 1 share this branch, so both default to step 2.
                jumpU99Step(args.getInt("device_step_next", 2), args, device, info)
            }

            2 -> {
                jumpU99Step(args.getInt("device_step_next", 3), args, device, info)
            }

            3 -> {
                jumpU99Step(args.getInt("device_step_next", 4), args, device, info)
            }

            4 -> {
                jumpU99Step(args.getInt("device_step_next", 5), args, device, info)
            }

            else -> {
                backToMainPage()
            }
        }
    }

    /**
     * Here the name passed in is the target itself. The five listed names go straight to
     * jumpU11Step without reading device_step_next. cleanMode first sends the clean setting, and
     * unknown names go to presenter.handleStep.
     */
    private fun navigateU11Next(args: Bundle, skipStep: String) {
        LogUtil.d(
            "navigationCattaNext device:{} info:{} curStep:{} args:{} curFragment:{} currentBackStackEntry:{} currentDestination:{}",
            device,
            info,
            skipStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination
        )
        when (skipStep) {
            "smoothSand", "addSand", "guide", "deviceInit", "sandType" -> {
                jumpU11Step(device, info, skipStep, args)
            }

            "cleanMode" -> {
                // Defaults are mode 1 and interval 0 for u11, unlike the interval of 180 used by
                // both u10 flows.
                val mode = args.getInt("device_clean_mode", 1)
                val interval = args.getInt("device_clean_interval", 0)
                LogUtil.d("添加猫砂 device:{} info:{} mode:{} interval:{}", device, info, mode, interval)
                LogUtil.d(
                    "setCleanMode device:{} info:{} mode:{} intervalTs:{}",
                    device,
                    info,
                    mode,
                    interval
                )
                // setAutoInterval is flat-mapped through SwitchMapper with CleanModeFunction2,
                // which receives the step name and false. CleanSettingObserver receives the
                // outcome, and this method does not jump.
                presenter.repository.setAutoInterval(device.id, device.groupId, mode, interval, false)
                    .flatMap(
                        SwitchMapper(
                            13,
                            CleanModeFunction2(
                                presenter,
                                device,
                                skipStep,
                                false
                            )
                        ) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>
                    )
                    .subscribe(CleanSettingObserver(presenter, device, info, args, presenter.repository))
            }

            else -> {
                presenter.handleStep(device, info, args, skipStep, true)
            }
        }
    }

    /**
     * Old u10 flow. skipStep names the step just finished, and the target comes from
     * device_step_next with a default for each step. For example, with no key, addSand leads to
     * smoothSand and smoothSand leads to guide. boxCleanRemind and cleanMode send settings instead
     * of jumping.
     */
    private fun navigateCattaNext(args: Bundle, skipStep: String) {
        LogUtil.d(
            "navigationCattaNext device:{} info:{} curStep:{} args:{} curFragment:{} currentBackStackEntry:{} currentDestination:{}",
            device,
            info,
            skipStep,
            args,
            curFragment,
            navController.currentBackStackEntry,
            navController.currentDestination
        )
        when (skipStep) {
            "smoothSand" -> {
                // After smoothSand, the default target is guide.
                val nextStep = args.getString("device_step_next", "guide")
                LogUtil.d("抚平猫砂完成 device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpCattaStep(device, info, nextStep, args)
            }

            "boxCleanRemind" -> {
                // Remind settings arrive as Strings, with defaults of hour 19, minute 0 and an
                // interval of 3 days. Each goes through toInt, so non-numeric text throws
                // NumberFormatException.
                val offsetHour = args.getString("catta.box.remind_time", "19")
                val offsetMinute = args.getString("catta.box.remind_minute", "0")
                val interval = args.getString("catta.box.remind_interval", "3")
                LogUtil.d("清理设置 interval:{}", interval)
                val intervalDay = interval.toInt()
                val calendar = Calendar.getInstance()
                // Adding the interval to DAY_OF_MONTH can run past the end of the month. The
                // default lenient Calendar rolls it over when read; for example, day 30 of a
                // 31-day month plus 3 becomes day 2 of the next month, and the year follows when
                // needed.
                calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] + intervalDay
                val curTime = DateTime()
                curTime.setYear(calendar[Calendar.YEAR])
                // Calendar.MONTH counts from 0, so 1 is added before it is stored.
                curTime.setMonth(calendar[Calendar.MONTH] + 1)
                curTime.setDay(calendar[Calendar.DAY_OF_MONTH])
                curTime.setHour(offsetHour.toInt())
                curTime.setMinute(offsetMinute.toInt())
                curTime.setSecond()
                // The interval in days and curTime, the computed reminder moment, are sent
                // together. The result goes through SwitchMapper with GuideBoxCleanRemindFunction
                // to DeviceGuideSubscriber.
                presenter.repository.setRemindTime(intervalDay, device.id, device.groupId, curTime, info, true, false)
                    .flatMap(
                        SwitchMapper(
                            15,
                            GuideBoxCleanRemindFunction(presenter, device)
                        ) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>
                    )
                    .subscribe(DeviceGuideSubscriber(presenter, device, info, args, presenter.repository) as io.reactivex.Observer<Any?>)
            }

            "cleanMode" -> {
                val mode = args.getInt("device_clean_mode", 1)
                // The old u10 flow defaults to mode 1 and interval 180. The outcome goes through
                // CleanModeFunction to CleanSettingSubscriber.
                val interval = args.getInt("device_clean_interval", 180)
                LogUtil.d("清理设置 device:{} info:{} mode:{} interval:{}", device, info, mode, interval)
                LogUtil.d(
                    "setCleanMode device:{} info:{} mode:{} intervalTs:{}",
                    device,
                    info,
                    mode,
                    interval
                )
                presenter.repository.setAutoInterval(device.id, device.groupId, mode, interval, false)
                    .flatMap(
                        SwitchMapper(
                            12,
                            CleanModeFunction(presenter, device)
                        ) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>
                    )
                    .subscribe(CleanSettingSubscriber(presenter, device, info, args, presenter.repository) as io.reactivex.Observer<Any?>)
            }

            "addSand" -> {
                // After addSand, the default target is smoothSand.
                val nextStep = args.getString("device_step_next", "smoothSand")
                LogUtil.d("添加猫砂完成 device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpCattaStep(device, info, nextStep, args)
            }

            "guide" -> {
                // After guide, the default target is guide again, which jumpCattaStep sends to the
                // help screen.
                val nextStep = args.getString("device_step_next", "guide")
                LogUtil.d(" device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpCattaStep(device, info, nextStep, args)
            }

            "deviceInit" -> {
                // prepareApp runs first in both cases. With no device_step_next, or when its value
                // is deviceInit itself, the step goes to presenter.handleStep with false; any
                // other name jumps directly.
                val nextStep = args.getString("device_step_next", "deviceInit")
                LogUtil.d("校准完成 device:{} info:{} nextStep:{}", device, info, nextStep)
                AppInfo.prepareApp()
                if (nextStep == "deviceInit") {
                    presenter.handleStep(device, info, args, "deviceInit", false)
                } else {
                    jumpCattaStep(device, info, nextStep, args)
                }
            }

            "capsuleReset" -> {
                // After capsuleReset, the default target is addSand.
                val nextStep = args.getString("device_step_next", "addSand")
                LogUtil.d("校准完成 device:{} info:{} nextStep:{}", device, info, nextStep)
                jumpCattaStep(device, info, nextStep, args)
            }

            else -> {
                backToMainPage()
            }
        }
    }

    /**
     * New u10 flow. device_step_next is read once, with an empty default, and an empty or unknown
     * target ends the guide in jumpCattaNewStep's else branch. Unlike the old flow, deviceInit
     * always jumps and never calls handleStep.
     */
    private fun navigateCattaNewNext(args: Bundle, skipStep: String) {
        val nextStep = args.getString("device_step_next", "")
        when (skipStep) {
            "smoothSand", "addSand", "guide", "sandType" -> {
                // These four names jump to whatever device_step_next holds, not to skipStep
                // itself.
                jumpCattaNewStep(device, info, nextStep, args)
            }

            "cleanMode" -> {
                val mode = args.getInt("device_clean_mode", 1)
                val interval = args.getInt("device_clean_interval", 180)
                LogUtil.d("清理设置 device:{} info:{} mode:{} interval:{}", device, info, mode, interval)
                LogUtil.d(
                    "setCleanMode device:{} info:{} mode:{} intervalTs:{}",
                    device,
                    info,
                    mode,
                    interval
                )
                // Sends the same request as the old flow's cleanMode but maps it through
                // CleanModeFilter. Its outcome also goes to CleanSettingSubscriber.
                presenter.repository.setAutoInterval(device.id, device.groupId, mode, interval, false)
                    .flatMap(
                        SwitchMapper(
                            16,
                            CleanModeFilter(presenter, device)
                        ) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>
                    )
                    .subscribe(CleanSettingSubscriber(presenter, device, info, args, presenter.repository) as io.reactivex.Observer<Any?>)
            }

            "deviceInit" -> {
                // prepareApp runs before the jump. If device_step_next is deviceInit,
                // jumpCattaNewStep only re-sends the device data and does not navigate.
                LogUtil.d("校准完成 device:{} info:{} nextStep:{}", device, info, nextStep)
                AppInfo.prepareApp()
                jumpCattaNewStep(device, info, nextStep, args)
            }

            else -> {
                backToMainPage()
            }
        }
    }

    /**
     * Receives the failure of a setting request. It does nothing once the activity is finishing;
     * otherwise it runs a HandoffTask built from the error, info and device on the UI thread, so
     * callers may call it from any thread.
     */
    fun onCleanSettingError(args: Bundle, info: BaseEntity, device: Device, error: Throwable) {
        LogUtil.d("updateCleanSettingError device:{} info:{} error:{}", device, info, error)
        if (isFinishing) {
            return
        }
        runOnUiThread(HandoffTask(this, error, info, device, 6))
    }

    companion object {
        const val DEFAULT_STEP = 0
    }
}
