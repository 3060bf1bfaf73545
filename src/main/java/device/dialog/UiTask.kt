/*
 * Runs small deferred jobs for dialogs, fragments, activities, views and downloads through one
 * Runnable, picking the job by taskType and casting target to the class that job expects. Callers
 * post an instance to a handler or executor, and several cases repost a task so that they repeat
 * once per second. A target whose class does not match its taskType fails the cast with a
 * ClassCastException. The download case blocks on a network call and is meant to run off the main
 * thread, passing main-thread work through the task's runOnMainThread.
 */
package device.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.huawei.hms.aaid.HmsInstanceId
import com.oblenor.common.entity.UpgradeStatusInfo
import com.oblenor.common.router.common.AdsStation
import com.oblenor.feature.device.event.DeviceRequestEvent
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaCheckFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewCleanFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewInitFragment
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment
import com.oblenor.feature.device.view.fragment.DeviceScanFragment
import com.oblenor.feature.device.view.fragment.DeviceScanWithFieldFragment
import com.oblenor.feature.device.view.fragment.DeviceWifiFragment
import com.oblenor.feature.device.widget.DeviceParticleView
import com.oblenor.feature.home.view.fragment.MineFragment
import com.oblenor.feature.launcher.event.LauncherAdsEvent
import com.oblenor.feature.launcher.view.activity.SplashActivity
import com.oblenor.feature.settings.view.activity.SettingsFeedbackActivity
import com.oblenor.feature.settings.view.activity.SettingsUpgradeActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.CacheFileUtils
import com.oblenor.lib.utils.FileUtils
import com.oblenor.lib.utils.HashUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import com.oblenor.common.tools.AppTools
import app.download.DownloadManager2 as DownloadManager
import app.download.DownloadRequest
import app.download.DownloadTask
import app.device.model2.LoadingState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.jvm.internal.Ref
import com.oblenor.feature.device.presenter.DeviceGuideCattaCheckPresenter
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import app.routes.AccountRoutes
import app.routes.CommonRoutes
import app.routes.HomeRoutes
import session.UserSession
import app.socket.DeferredTask

/**
 * target must be an instance of the class the chosen branch casts to; an int that matches no case
 * falls through to the Activity branch.
 */
class UiTask(val target: Any, val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            // DeviceMatchOfflineDialog countdown tick
            0 -> {
                val self = target as DeviceMatchOfflineDialog
                self.countdown--
                LogUtil.d("doNext durationSecond:{}", self.countdown)
                // While seconds remain, dismissTask is posted again one second later. At zero, any
                // pending post is removed and the button is enabled. From 3, the label reads 2,
                // then 1, then 0 when the button becomes usable.
                if (self.countdown > 0) {
                    self.handler.postDelayed(self.dismissTask, 1000)
                } else {
                    self.handler.removeCallbacks(self.dismissTask)
                    self.confirmButton?.isEnabled = true
                }
                self.confirmButton?.text = StringUtils.format(
                    StringUtils.getString(R.string.device_dialog_cat_match_offline_confirm, null),
                    self.countdown
                )
            }
            // DeviceForceCleanDialog confirm callback
            1 -> {
                val self = target as DeviceForceCleanDialog
                self.confirmListener?.onClick(self.confirmButton)
            }
            // DeviceRebootDialog countdown tick
            2 -> {
                val self = target as DeviceRebootDialog
                self.updateConfirmButton(self.countdown)
            }
            // DispensePickerDialog selection callback
            3 -> {
                val self = target as DispensePickerDialog
                self.callback?.onIndexSelected(self.currentIndex)
            }
            // DeviceRebootDialog countdown tick
            4 -> {
                val self = target as DeviceRebootDialog
                self.updateConfirmButton(self.countdown)
            }
            // VideoDialog: play the video or show its cached frame
            5 -> {
                val self = target as VideoDialog
                try {
                    val frameCachePath = Ref.ObjectRef<String>()
                    frameCachePath.element = ""
                    // Only a non-empty cached path selects the frame branch. A URI that is not
                    // cached, or that has a cached path of "", is played or downloaded instead.
                    if (DownloadManager.getInstance().isCached(self.videoUri?.toString())) {
                        frameCachePath.element =
                            DownloadManager.getInstance().getCachedPath(self.videoUri?.toString())
                    }
                    if (StringUtils.isEmpty(frameCachePath.element)) {
                        val uri = self.videoUri.toString()
                        // Resource URIs bundled with the app play directly. Any other URI goes
                        // through the download manager, and ImageLoadCallback receives the result
                        // for this dialog.
                        if (uri.startsWith("android.resource", false)) {
                            self.videoView?.setVideoPath(uri)
                        } else {
                            val request = DownloadRequest()
                            request.url = self.videoUri?.toString()
                            DownloadManager.getInstance()
                                .enqueue(request, ImageLoadCallback(self), null)
                        }
                    } else {
                        // The frame is extracted on the current thread. The frame and the path
                        // holder are then handed to a dispatcher on the UI thread, where view
                        // updates are allowed.
                        val frame = self.extractFrame(frameCachePath.element)
                        AppTools.runOnUiThread(
                            androidx.room.TaskDispatcher(
                                self,
                                frame, frameCachePath, 14
                            )
                        )
                    }
                } catch (e: Exception) {
                    LogUtil.e(e.message)
                    // Any exception in the branch falls back to loadThumbnail.
                    self.loadThumbnail()
                }
            }
            // DeviceGuideCattaCheckFragment: check the device again
            6 -> {
                val self = target as DeviceGuideCattaCheckFragment
                // A fragment that is no longer visible skips the recheck.
                if (self.visibleToUser) {
                    val presenter = self.presenter
                    val device = self.device
                    val info = self.deviceInfo
                    LogUtil.d("device:{} info:{}", device, info)
                    DeviceGuideCattaCheckPresenter.handleDeviceInfo(presenter, device, info)
                }
            }
            // DeviceGuideCattaNewCleanFragment: scroll to the bottom
            7 -> {
                val self = target as DeviceGuideCattaNewCleanFragment
                self.rootScrollView?.fullScroll(View.FOCUS_DOWN)
            }
            // DeviceGuideCattaNewInitFragment: show the connect tip
            8 -> {
                val self = target as DeviceGuideCattaNewInitFragment
                self.showConnectTip()
            }
            // DeviceHomeFragment: stop refreshing
            9 -> {
                val self = target as DeviceHomeFragment
                self.recyclerView?.finishRefreshing()
            }
            // DeviceScanFragment: start scanning
            10 -> {
                val self = target as DeviceScanFragment
                // The scan request is sent only while the fragment is visible.
                if (self.visibleToUser) {
                    EventBus.get(DeviceRequestEvent::class.java).deviceScanStart()
                }
            }
            // DeviceScanWithFieldFragment: start scanning
            11 -> {
                val self = target as DeviceScanWithFieldFragment
                if (self.visibleToUser) {
                    EventBus.get(DeviceRequestEvent::class.java).deviceScanStart()
                }
            }
            // DeviceWifiFragment: mark the first scan item as loading, then scan again
            12 -> {
                val self = target as DeviceWifiFragment
                val adapter = self.adapter
                if (adapter != null) {
                    val items = adapter.items
                    LogUtil.d("size:{}", items.size)
                    // Only the first item of type 2 that is a LoadingState gets the loading
                    // state; break stops after that one row is refreshed.
                    for (i in 0..<items.size) {
                        val item = items[i]
                        if ((item as com.oblenor.common.entity.TypedItem).itemType == 2 && items[i] is LoadingState) {
                            (items[i] as LoadingState).setLoading(true)
                            LogUtil.d("notifyItemChanged position:{}", i)
                            adapter.notifyItemChanged(i)
                            break
                        }
                    }
                }
                // The scan restarts even when the adapter is null or no row was marked as loading.
                self.startWifiScan()
            }
            // DeviceParticleView: add a particle
            13 -> {
                val self = target as DeviceParticleView
                val particle = DeviceParticleView.createParticle(self)
                // createParticle may return null, in which case nothing is added on this tick.
                if (particle != null) {
                    self.addView(particle)
                }
            }
            // MineFragment: register for events
            14 -> {
                val self = target as MineFragment
                EventBus.register(self)
            }
            // SplashActivity: go to the ads, home or login page
            15 -> {
                val activity = target as SplashActivity
                // An activity that is already finishing gets no navigation.
                if (activity.isFinishing) {
                    return
                }
                LogUtil.d("afterPermissionCheck")
                // Cancels the pending hideRunnable so that it cannot run after navigation has been
                // decided.
                activity.handler.removeCallbacks(activity.hideRunnable)
                val isLogged = UserSession.isLoggedIn()
                LogUtil.d(
                    "toNextPage:{} jumped:{},from:{}",
                    isLogged,
                    activity.hasLaunched,
                    activity.launcherStation?.from
                )
                if (!activity.hasLaunched) {
                    // The ads page is chosen only when no launch origin is set and nextPage is
                    // known. In this branch hasLaunched is not set, so a later run of this task
                    // can still reach the home or login path.
                    if (StringUtils.isEmpty(activity.launcherStation?.from) && activity.nextPage != null) {
                        EventBus.getPosterChannel(LauncherAdsEvent::class.java)
                            .onAdsLauncherShow(activity.nextPage!!)
                        LogUtil.d("toAdPage")
                        val station = AdsStation()
                        station.setRoute(
                            "Common",
                            CommonRoutes.adPaths[0],
                            "com.oblenor.feature.launcher.view.activity.AdsActivity"
                        )
                        station.startAnimal = 7
                        station.backAnimal = 7
                        station.start(activity)
                    } else {
                        if (isLogged) {
                            LogUtil.d("toHomePage")
                            val station = HomeRoutes.homeStation()
                            // Forwards any deep-link target from the launch station, so that home
                            // can continue on to it.
                            station.jumpStation = activity.launcherStation?.jumpStation
                            station.startAnimal = 8
                            station.backAnimal = 8
                            station.setNewTaskFlags()
                            station.start(activity)
                        } else {
                            LogUtil.d("toLoginPage")
                            val station = AccountRoutes.loginStation()
                            station.startAnimal = 8
                            station.backAnimal = 8
                            station.setNewTaskFlags()
                            station.start(activity)
                        }
                        // Marks the launch as done, so the next run of this task only finishes the
                        // splash activity.
                        activity.hasLaunched = true
                    }
                } else if (!activity.isFinishing) {
                    activity.finish()
                }
            }
            // SettingsFeedbackActivity: close
            16 -> {
                val activity = target as SettingsFeedbackActivity
                activity.finish()
            }
            // SettingsUpgradeActivity: advance the upgrade progress
            17 -> {
                val activity = target as SettingsUpgradeActivity
                LogUtil.d("progressUpgrade")
                var needUpdate = false
                // index counts every entry, including non-UpgradeStatusInfo ones, so it matches
                // the adapter position passed to notifyItemChanged.
                var index = 0
                for (info in activity.upgradeList) {
                    if (info !is UpgradeStatusInfo) {
                        index++
                        continue
                    }
                    // Only items already in progress (1 to 99) advance one step per tick, while 0
                    // means not started. An item at 99 reaches 100 and gets status -1 in the same
                    // tick.
                    if (info.progressValue != 0 && info.progressValue < 100) {
                        info.progressValue++
                        if (info.progressValue == 100) {
                            info.upgradeStatus = -1
                        }
                        activity.recyclerView?.adapter?.notifyItemChanged(index)
                        needUpdate = true
                    }
                    index++
                }
                LogUtil.d("progressUpgrade index:{}", index)
                // refreshTask is posted again only while some item advanced, so the ticking stops
                // once every item sits at 0 or 100.
                if (needUpdate) {
                    AppTools.getMainHandler().postDelayed(activity.refreshTask, 1000)
                }
            }
            // DownloadTask: serve from the disk cache or download the file
            19 -> {
                val self = target as DownloadTask
                val request = self.request
                val diskCacher = self.diskCache
                // The cache key is a hash of the URL. An existing cached file is reported through
                // onStart and onSuccess without any network request.
                if (null != diskCacher) {
                    val key = HashUtils.hash(request.url)
                    LogUtil.d("key:{} url:{}", key, request.url)
                    val cachedPath = diskCacher.getFilePath(key)
                    if (!StringUtils.isEmpty(cachedPath) && FileUtils.existsAtPath(cachedPath)) {
                        LogUtil.d("onStart form cache:{}", cachedPath)
                        self.onStart(request.url)
                        LogUtil.d("onSuccess form cache:{}", cachedPath)
                        self.onSuccess(request.url, FileUtils.getFileByPath(cachedPath))
                        return
                    }
                }
                val httpRequest: Request =
                    Request.Builder().url(request.url).build()
                val call: Call = request.client.newCall(httpRequest)
                // The call is handed to main-thread work before it executes, so that code holds
                // the call while the download runs.
                self.runOnMainThread(DeferredTask(28, self, call))
                self.onStart(request.url)
                var resFile: File? = null
                var outputStream: FileOutputStream? = null
                var response: Response? = null
                try {
                    // execute() blocks this thread until the response headers arrive.
                    response = call.execute()
                    val body = response.body
                    if (response.isSuccessful && body != null) {
                        // The download is first written to the request's directory, under the file
                        // name request.urlHash.
                        resFile = File(request.directory + File.separator + request.urlHash)
                        val buffer = ByteArray(8192)
                        var len: Int
                        var read = 0L
                        val inputStream: InputStream = body.byteStream()
                        outputStream = FileOutputStream(resFile)
                        // total is whatever contentLength reports, which is -1 when the server
                        // sends no length.
                        val total = body.contentLength()
                        self.onProgress(request.url, read, total, 0)
                        while (inputStream.read(buffer).also { len = it } != -1) {
                            outputStream.write(buffer, 0, len)
                            read += len.toLong()
                            // The percentage is read / total scaled to 0–100, truncated. For
                            // example, 4096 of 16384 bytes reports 25.
                            self.onProgress(
                                request.url,
                                read,
                                total,
                                (read * 1f / total * 100f).toInt()
                            )
                        }
                        outputStream.flush()
                        // With a disk cache, the file is copied into the cache directory, its
                        // access is recorded and the directory is trimmed. The cached copy then
                        // replaces resFile if it exists; otherwise the downloaded file is
                        // returned.
                        if (null != diskCacher) {
                            val key = HashUtils.hash(request.url)
                            var cachedPath = ""
                            if (resFile.exists()) {
                                val cacheFile = CacheFileUtils.newCacheFile(diskCacher.getDirectory(), key)
                                FileUtils.copy(resFile, cacheFile, true)
                                CacheFileUtils.recordAccess(diskCacher.getDirectory(), cacheFile)
                                CacheFileUtils.trimToSize(diskCacher.getDirectory(), cacheFile)
                                cachedPath = cacheFile.absolutePath
                            }
                            val cachedFile = if (!StringUtils.isEmpty(cachedPath)) File(cachedPath) else null
                            if (FileUtils.isFileExists(cachedFile)) {
                                LogUtil.d("cache success url:{}", request.url)
                                LogUtil.d(
                                    "cache success before file:{}",
                                    resFile.absoluteFile
                                )
                                LogUtil.d(
                                    "cache success after file:{}",
                                    cachedFile!!.absoluteFile
                                )
                                resFile = cachedFile
                            }
                        }
                        // A final 100% report is sent whatever the loop last reported, before
                        // onSuccess.
                        self.onProgress(request.url, total, total, 100)
                        self.onSuccess(request.url, resFile)
                    } else {
                        // A non-2xx status or a missing body becomes an error that carries the
                        // status code and body text. Reading the body here consumes it.
                        self.onError(
                            request.url, Exception(
                                "code = " + response.code
                                        + " body = " + if (response.body != null) response.body!!
                                    .string() else ""
                            )
                        )
                    }
                } catch (e: IOException) {
                    LogUtil.e(e.message)
                    self.onError(request.url, Exception(e))
                } finally {
                    // Closing the output stream can fail on its own; that failure is only logged,
                    // and the response is still closed afterward.
                    try {
                        outputStream?.close()
                    } catch (e: IOException) {
                        LogUtil.e(e.message)
                    }
                    response?.close()
                }
            }
            // Activity: fetch the HMS push token
            else -> {
                val activity = target as Activity
                try {
                    // The token request uses the app id from the services config file. Any
                    // failure, including a missing config entry, ends in the catch and is only
                    // logged.
                    val token = HmsInstanceId.getInstance(activity).getToken(
                        com.huawei.agconnect.config.AGConnectServicesConfig.fromContext(activity).getString("client/app_id"),
                        "HCM"
                    )
                    // Only the fact that a token arrived is logged, not the token itself.
                    if (!TextUtils.isEmpty(token)) {
                        LogUtil.i("get token")
                    }
                } catch (e: Exception) {
                    LogUtil.e("getToken failed, {}", e.message)
                }
            }
        }
    }
}
