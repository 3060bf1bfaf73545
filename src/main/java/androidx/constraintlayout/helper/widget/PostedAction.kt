/*
 * A Runnable built with one target and a kind fixed at construction, whose run picks a branch by
 * kind. Every branch returns right after its work, so each run performs exactly one action. The
 * actions cover keyboard and focus requests, loading-dialog teardown and push registration. They
 * also cover enabling Bluetooth, delivering scan results and disposing a repository's
 * subscriptions. The rest tick countdowns and load the calibration video or a frame of it. The
 * target's type must match its kind's branch.
 */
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
import pushapi.PushCallback
import push.PushManager
import app.base.BaseRepository2
import session.UserSession
import app.support.AppInfo
import text.StringHelper

// Runs one of several posted actions on its target, chosen by the action kind.
class PostedAction(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    /**
     * Each branch casts target to the type its kind expects; a mismatched target throws
     * ClassCastException. Kind 7 has no branch and falls to else.
     */
    override fun run() {
        // Kinds 9 to 28 each have a branch except 20, and every other value, 20 included, runs the
        // else branch.
        when (kind) {
            9 -> {
                // A null target is skipped rather than run.
                val runnable = target as Runnable?
                if (runnable != null) {
                    runnable.run()
                }
                return
            }
            10 -> {
                val receiver = target as PushMessageReceiver2?
                try {
                    // The setter is wrapped so that a failure inside PushManager is logged instead
                    // of escaping the posted action; a null receiver is passed on as is.
                    PushManager.getInstance().receiver = receiver
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                return
            }
            11 -> {
                val activity = target as BaseCompatActivity
                // dismissLoading is skipped once the activity is finishing.
                if (!activity.isFinishing()) {
                    activity.dismissLoading()
                }
                return
            }
            12 -> {
                val callback = target as PushCallback?
                PushManager.getInstance().register(ActivityRegistry.getApp(), AppInfo.getEnvironment().toString() + DeleteDialogListener.encode(UserSession.getInstance().getUserId().toString()), "environment_" + AppInfo.getEnvironment(), callback)
                return
            }
            13 -> {
                val view = target as RNAutoWinnerRecycleView
                // EXACTLY forces a re-measure and re-layout at the view's current size and
                // position.
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY))
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom())
                return
            }
            14 -> {
                val activity = target as BaseCompatActivity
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
                val dialog = target as InputDialog
                LogUtil.d("showSoftInput")
                // The keyboard is requested only while the dialog is still open.
                if (!dialog.dismissed) {
                    KeyboardUtil.showSoftInput(dialog.inputView)
                }
                return
            }
            16 -> {
                // A null adapter skips the request. The boolean that enable returns is not
                // checked, so a refused enable goes unnoticed here.
                val adapter = (target as BleManager).bluetoothAdapter
                if (adapter != null) {
                    adapter.enable()
                }
                return
            }
            17 -> {
                val list = target as LinkedList<com.oblenor.common.executor.net.bluetooth.UniBleDevice>
                // The whole device list reaches the scan event in one call. The cast checks only
                // that the target is a LinkedList, so an element of another type fails later,
                // where entries are read.
                val event = EventBus.get(BleScanEvent::class.java) as BleScanEvent
                event.onScanFinished(list)
                return
            }
            18 -> {
                val repo = target as BaseRepository2
                LogUtil.d("onDestroy subscriptionList:{}", repo.subscriptions.size)
                // Each weak subscription still alive is disposed; a collected referent is skipped.
                val subscriptionIterator: Iterator<*> = repo.subscriptions.iterator()
                while (subscriptionIterator.hasNext()) {
                    val subscriptionRef = subscriptionIterator.next() as WeakReference<*>
                    (subscriptionRef.get() as? Disposable)?.dispose()
                }
                // Clearing drops every weak reference, including those whose referent was already
                // collected, so a second run finds nothing to dispose.
                repo.subscriptions.clear()
                // Unlike the first loop, this one skips disposables already disposed and logs each
                // one it disposes.
                val disposableIterator: Iterator<*> = repo.disposables.iterator()
                while (disposableIterator.hasNext()) {
                    val disposableRef = disposableIterator.next() as WeakReference<*>
                    val disposable = disposableRef.get() as Disposable?
                    if (disposable != null && !disposable.isDisposed()) {
                        LogUtil.d("disposable:{}", disposable)
                        disposable.dispose()
                    }
                }
                repo.disposables.clear()
                return
            }
            19 -> {
                val callback = target as ErrorListener
                // The listener is called with no arguments, so no error detail reaches it.
                callback.onError()
                return
            }
            21 -> {
                val activity = target as BindPhoneActivity
                if (!activity.isFinishing()) {
                    // One tick of the resend countdown, skipped once the activity is finishing.
                    activity.countdownSeconds = activity.countdownSeconds - 1L
                    activity.updateResendButton()
                }
                return
            }
            22 -> {
                val activity = target as PhoneActivity
                KeyboardUtil.hideSoftInput(activity)
                return
            }
            23 -> {
                val fragment = target as InputPhoneFragment
                // Throws NullPointerException if the phone input view is absent.
                KeyboardUtil.showSoftInput(fragment.phoneInput!!)
                return
            }
            24 -> {
                val fragment = target as LoginVerifyFragment
                fragment.loadResendCountdown(true)
                fragment.updateResendButton()
                return
            }
            25 -> {
                val fragment = target as VerifyPhoneFragment
                fragment.restoreCountdown(true)
                fragment.updateResendButton()
                return
            }
            26 -> {
                val activity = target as DeviceCalibrationActivity
                try {
                    // Shared with the main-thread task, so it is held in a reference cell.
                    val filePath = Ref.ObjectRef<String>()
                    // An empty path means no cached copy exists.
                    filePath.element = ""
                    if (DownloadManager2.getInstance().isCached(activity.resourceUri?.toString())) {
                        // When the download manager reports a cached copy, its local path replaces
                        // the empty default, and a frame is decoded from it instead of
                        // downloading.
                        filePath.element = DownloadManager2.getInstance().getCachedPath(activity.resourceUri?.toString())
                    }
                    if (StringUtils.isEmpty(filePath.element)) {
                        val resourcePath = activity.resourceUri.toString()
                        // Bundled raw resources are played directly; any other path is downloaded
                        // first and handled by the callback.
                        if (StringHelper.startsWith(resourcePath, "android.resource", false)) {
                            val videoView = activity.videoView
                            // Without a video view the raw resource is not played, and no download
                            // starts either.
                            if (videoView != null) {
                                videoView.setVideoPath(resourcePath)
                            }
                        } else {
                            val request = DownloadRequest()
                            request.url = activity.resourceUri?.toString()
                            // Nothing is shown on this path until DeviceCalibrationImageCallback,
                            // which holds the activity, is called with the download result.
                            DownloadManager2.getInstance().download(request, DeviceCalibrationImageCallback(activity), null)
                        }
                    } else {
                        val bitmap = activity.loadVideoFrame(filePath.element)
                        // The frame is decoded on this thread, then handed to the main thread to
                        // display.
                        AppInfo.runOnMainThread(androidx.room.TaskDispatcher(activity, bitmap, filePath, 13))
                    }
                } catch (e: Exception) {
                    // Any failure in the cache lookup, the frame decoding or starting the download
                    // is logged and answered with showFallbackFrame, so the exception does not
                    // escape the posted action.
                    LogUtil.e(e.message)
                    activity.showFallbackFrame()
                }
                return
            }
            27 -> {
                val activity = target as DeviceGroupActivity
                val nameDialog = activity.nameDialog
                // Focus is requested only when both the name dialog and its edit text exist.
                if (nameDialog != null) {
                    val inputView = nameDialog.editText
                    if (inputView != null) {
                        KeyboardUtil.requestInputFocus(inputView)
                    }
                }
                return
            }
            28 -> {
                val activity = target as DeviceSettingsActivity
                activity.backToMainPage()
                return
            }
            else -> {
                // A destroyed activity is left untouched, so a tick arriving after teardown
                // neither decrements nor changes the button.
                val activity = target as DeviceU10SealDoorOutageActivity
                // Counts down one second per run and reschedules itself while above zero. At zero
                // it resets the counter to 10, cancels the pending task and re-enables the button
                // as "complete".
                if (!activity.isDestroyed()) {
                    // The decrement comes before the check. Starting from 10, the label shows 9
                    // down to 1, and the tenth run reaches 0 and completes.
                    activity.countdownSeconds = activity.countdownSeconds - 1
                    LogUtil.d("timer数据{}---count{}", activity.countdownSeconds)
                    if (activity.countdownSeconds > 0) {
                        if (activity.nextButton != null) {
                            // String.format fills the complete_second text with the remaining
                            // seconds.
                            activity.nextButton?.setText(String.format(StringUtils.getString(R.string.complete_second, null), activity.countdownSeconds))
                        }
                        // showCountdown follows the label update on every tick above zero and is
                        // not called once zero is reached.
                        activity.showCountdown()
                        return
                    }
                    activity.countdownSeconds = 10
                    if (activity.countdownTask != null) {
                        AppInfo.getMainHandler().removeCallbacks(activity.countdownTask)
                    }
                    if (activity.nextButton != null) {
                        activity.nextButton?.setText(StringUtils.getString(R.string.complete, null))
                    }
                    if (activity.nextButton != null) {
                        activity.nextButton?.setClickable(true)
                    }
                    if (activity.nextButton != null) {
                        activity.nextButton?.setEnabled(true)
                        return
                    }
                }
            }
        }
    }
}
