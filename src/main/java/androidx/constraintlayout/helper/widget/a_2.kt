package androidx.constraintlayout.helper.widget

import android.view.View
import com.clj.fastble.BleManager
import com.oblenor.app.react.winner.RNAutoWinnerRecycleView
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.bluetooth.BleScanEvent
import com.oblenor.feature.account.view.activity.BindPhoneActivity
import com.oblenor.feature.account.view.activity.PhoneActivity
import com.oblenor.feature.account.view.fragment.InputPhoneFragment
import com.oblenor.feature.account.view.fragment.LoginVerifyFragment
import com.oblenor.feature.account.view.fragment.VerifyPhoneFragment
import com.oblenor.feature.device.view.activity.DeviceCalibrationActivity
import com.oblenor.feature.device.view.activity.DeviceGroupActivity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import com.oblenor.feature.device.view.activity.DeviceU10SealDoorOutageActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.DeleteDialogListener
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.dialog.InputDialog
import app.download.DownloadManager2
import app.download.DownloadRequest
import loader.ErrorListener
import app.events.PushMessageReceiver2
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.jvm.internal.Ref
import app.device.listener.DeviceCalibrationImageCallback
import io.reactivex.disposables.Disposable
import pushapi.PushCallback as DeviceSetting
import push.PushManager
import app.base.BaseRepository2
import session.UserSession
import app.support.AppInfo
import text.StringHelper

// Runs one of several posted actions on its target, chosen by the action kind.
class a_2(@JvmField val b_3: Any?, @JvmField val a: Int) : Runnable {
    /**
     * Each branch casts b_3 to the type its kind expects; a mismatched target throws
     * ClassCastException. Kind 7 has no branch and falls to else.
     */
    override fun run() {
        when (a) {
            9 -> {
                // A null target is skipped rather than run.
                val r = b_3 as Runnable?
                if (r != null) {
                    r.run()
                }
                return
            }
            10 -> {
                val r = b_3 as PushMessageReceiver2?
                try {
                    PushManager.getInstance().receiver = r
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                return
            }
            11 -> {
                val activity = b_3 as BaseCompatActivity
                if (!activity.isFinishing()) {
                    activity.dismissLoading()
                }
                return
            }
            12 -> {
                val setting = b_3 as DeviceSetting?
                PushManager.getInstance().register(ActivityRegistry.getApp(), AppInfo.getEnvironment().toString() + DeleteDialogListener.encode(UserSession.getInstance().getUserId().toString()), "environment_" + AppInfo.getEnvironment(), setting)
                return
            }
            13 -> {
                val me = b_3 as RNAutoWinnerRecycleView
                val random = RNAutoWinnerRecycleView.adapter
                // 1073741824 is MeasureSpec.EXACTLY, forcing a re-measure and re-layout at the
                // view's current size and position.
                me.measure(View.MeasureSpec.makeMeasureSpec(me.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(me.getHeight(), 1073741824))
                me.layout(me.getLeft(), me.getTop(), me.getRight(), me.getBottom())
                return
            }
            14 -> {
                val activity = b_3 as BaseCompatActivity
                val animNone = BaseCompatActivity.ANIM_NONE
                // Finishing activities are skipped so the dialog is not touched after teardown;
                // the field is nulled so the next check sees no dialog.
                if (!activity.isFinishing()) {
                    val loadingDialog = activity.loadingDialog
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss()
                        activity.loadingDialog = null
                    }
                }
                return
            }
            15 -> {
                val dialog = b_3 as InputDialog
                val noValue = InputDialog.NO_VALUE
                LogUtil.d("showSoftInput")
                // The keyboard is requested only while the dialog is still open.
                if (!dialog.dismissed) {
                    KeyboardUtil.showSoftInput(dialog.inputView)
                }
                return
            }
            16 -> {
                val adapter = (b_3 as BleManager).bluetoothAdapter
                if (adapter != null) {
                    adapter.enable()
                }
                return
            }
            17 -> {
                val list = b_3 as LinkedList<com.oblenor.common.executor.net.bluetooth.UniBleDevice>
                val event = EventBus.get(BleScanEvent::class.java) as BleScanEvent
                event.onScanFinished(list)
                return
            }
            18 -> {
                val repo = b_3 as BaseRepository2
                LogUtil.d("onDestroy subscriptionList:{}", repo.subscriptions.size)
                // Each weak subscription still alive is disposed; a collected referent is skipped.
                val subscriptionIterator: Iterator<*> = repo.subscriptions.iterator()
                while (subscriptionIterator.hasNext()) {
                    val u10DeviceInfo = subscriptionIterator.next() as WeakReference<*>
                    (u10DeviceInfo.get() as? Disposable)?.dispose()
                }
                repo.subscriptions.clear()
                val disposableIterator: Iterator<*> = repo.disposables.iterator()
                while (disposableIterator.hasNext()) {
                    val disposable = disposableIterator.next() as WeakReference<*>
                    val disposable2 = disposable.get() as Disposable?
                    if (disposable2 != null && !disposable2.isDisposed()) {
                        LogUtil.d("disposable:{}", disposable2)
                        disposable2.dispose()
                    }
                }
                repo.disposables.clear()
                return
            }
            19 -> {
                val callback = b_3 as ErrorListener
                callback.onError()
                return
            }
            21 -> {
                val activity = b_3 as BindPhoneActivity
                val dismiss = BindPhoneActivity.defaultValue
                if (!activity.isFinishing()) {
                    // One tick of the resend countdown, skipped once the activity is finishing.
                    activity.countdownSeconds = activity.countdownSeconds - 1L
                    activity.updateResendButton()
                }
                return
            }
            22 -> {
                val activity = b_3 as PhoneActivity
                val getCode = PhoneActivity.REQUEST_CODE
                KeyboardUtil.hideSoftInput(activity)
                return
            }
            23 -> {
                val fragment = b_3 as InputPhoneFragment
                val defaultCode = InputPhoneFragment.defaultCode
                // Throws NullPointerException if the phone input view is absent.
                KeyboardUtil.showSoftInput(fragment.phoneInput!!)
                return
            }
            24 -> {
                val fragment = b_3 as LoginVerifyFragment
                val initializeUI = LoginVerifyFragment.DEFAULT_FLAG
                fragment.loadResendCountdown(true)
                fragment.updateResendButton()
                return
            }
            25 -> {
                val fragment = b_3 as VerifyPhoneFragment
                val onDestroyView = VerifyPhoneFragment.DEFAULT_STATE
                fragment.restoreCountdown(true)
                fragment.updateResendButton()
                return
            }
            26 -> {
                val fragment = b_3 as DeviceCalibrationActivity
                val clearSelection = DeviceCalibrationActivity.DEFAULT_FLAG
                try {
                    // Shared with the main-thread task, so it is held in a reference cell.
                    val filePath = Ref.ObjectRef<String>()
                    // An empty path means no cached copy exists.
                    filePath.element = ""
                    if (DownloadManager2.getInstance().isCached(fragment.resourceUri?.toString())) {
                        filePath.element = DownloadManager2.getInstance().getCachedPath(fragment.resourceUri?.toString())
                    }
                    if (StringUtils.isEmpty(filePath.element)) {
                        val resourcePath = fragment.resourceUri.toString()
                        // Bundled raw resources are played directly; any other path is downloaded
                        // first and handled by the callback.
                        if (StringHelper.startsWith(resourcePath, "android.resource", false)) {
                            val videoView = fragment.videoView
                            if (videoView != null) {
                                videoView.setVideoPath(resourcePath)
                            }
                        } else {
                            val request = DownloadRequest()
                            request.url = fragment.resourceUri?.toString()
                            DownloadManager2.getInstance().download(request, DeviceCalibrationImageCallback(fragment), null)
                        }
                    } else {
                        val bitmap = fragment.loadVideoFrame(filePath.element)
                        // The frame is decoded on this thread, then handed to the main thread to
                        // display.
                        AppInfo.runOnMainThread(androidx.room.e_2(fragment, bitmap, filePath, 13))
                    }
                } catch (e: Exception) {
                    LogUtil.e(e.message)
                    fragment.showFallbackFrame()
                }
                return
            }
            27 -> {
                val dispatcher = b_3 as DeviceGroupActivity
                val startLocation = DeviceGroupActivity.ZERO_FLAG
                val nameDialog = dispatcher.nameDialog
                if (nameDialog != null) {
                    val inputView = nameDialog.editText
                    if (inputView != null) {
                        KeyboardUtil.requestInputFocus(inputView)
                    }
                }
                return
            }
            28 -> {
                val activity = b_3 as DeviceSettingsActivity
                val displayHeight = DeviceSettingsActivity.DEFAULT_FLAG
                activity.backToMainPage()
                return
            }
            else -> {
                val runnableStatusCheck = b_3 as DeviceU10SealDoorOutageActivity
                val connexRoomCode = DeviceU10SealDoorOutageActivity.defaultPage
                // Counts down one second per run and reschedules itself while above zero. At zero
                // it resets the counter to 10, cancels the pending task and re-enables the button
                // as "complete".
                if (!runnableStatusCheck.isDestroyed()) {
                    runnableStatusCheck.countdownSeconds = runnableStatusCheck.countdownSeconds - 1
                    LogUtil.d("timer数据{}---count{}", runnableStatusCheck.countdownSeconds)
                    if (runnableStatusCheck.countdownSeconds > 0) {
                        if (runnableStatusCheck.nextButton != null) {
                            runnableStatusCheck.nextButton?.setText(String.format(StringUtils.getString(R.string.complete_second, null), runnableStatusCheck.countdownSeconds))
                        }
                        runnableStatusCheck.showCountdown()
                        return
                    }
                    runnableStatusCheck.countdownSeconds = 10
                    if (runnableStatusCheck.countdownTask != null) {
                        AppInfo.getMainHandler().removeCallbacks(runnableStatusCheck.countdownTask)
                    }
                    if (runnableStatusCheck.nextButton != null) {
                        runnableStatusCheck.nextButton?.setText(StringUtils.getString(R.string.complete, null))
                    }
                    if (runnableStatusCheck.nextButton != null) {
                        runnableStatusCheck.nextButton?.setClickable(true)
                    }
                    if (runnableStatusCheck.nextButton != null) {
                        runnableStatusCheck.nextButton?.setEnabled(true)
                        return
                    }
                }
            }
        }
    }
}
