/*
 * Runs one of many small deferred actions, chosen by the integer kind, against a target and an
 * argument given at construction, so callers can hand a single Runnable type to an executor, a
 * main-thread poster or a delayed handler. Each branch casts target and argument to the types it
 * expects, so a mismatched pair fails with a ClassCastException when run. Some branches chain
 * further work: kind 3 schedules a kind 2 task on the pool executor, kind 13 posts a frame back to
 * the main thread, and kind 15 posts a delayed DeviceUpdateTask.
 */
package app.socket

import android.Manifest
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebView
import io.reactivex.Observer
import app.download.DownloadTask
import app.progress.ProgressListener
import app.download.listener.ResultListener
import app.feedback.model.FeedbackReply
import loader.ErrorListener
import app.image2.OkHttpFetcher
import app.image2.ProgressListenerRegistry
import app.net.callback.DownloadProgressListener
import permission.PermissionChecker
import app.base.BaseRepository2
import app.support.AppInfo
import com.bumptech.glide.load.engine.GlideException
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.Packet
import com.oblenor.common.entity.VersionCheck
import com.oblenor.common.service.DownloadService
import com.oblenor.feature.cat.view.fragment.SetBreedFragment
import com.oblenor.feature.cat.view.viewholder.CatExcretedChartViewHolder
import com.oblenor.feature.device.view.activity.DeviceCalibrationActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringCheckInjectFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaInitFragment
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment
import com.oblenor.feature.device.view.viewholder.DeviceChartBarViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceChartLineViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoChartHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoMoreChartHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationTimeLineViewHolder
import com.oblenor.feature.settings.view.activity.SettingsUpgradeActivity
import com.oblenor.feature.settings.view.viewholder.SuggestHeaderViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.VideoDialog
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import okhttp3.Call
import viewutil.ViewHelper
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Runnable that performs one of several small deferred actions, chosen by [kind],
 * on [target] with [argument].
 */
class DeferredTask(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * Dispatches on kind; an unknown kind falls through to the else branch, which treats target as
     * a DownloadTask.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val client = target as SocketClient
                val request = argument as PendingRequest?
                client.pendingRequests[client.sequence] = WeakReference(request)
            }
            1 -> {
                val repo = target as BaseRepository2
                val listener = argument as Observer<*>?
                val r = repo.subscriptions as MutableList<Reference<*>?>
                // Removes null slots and cleared weak references before adding, so the
                // subscription list does not keep growing with dead entries each time a new
                // observer registers.
                val iterator = r.iterator()
                while (iterator.hasNext()) {
                    val ref = iterator.next()
                    if (ref == null || ref.get() == null) {
                        iterator.remove()
                    }
                }
                r.add(WeakReference(listener))
            }
            2 -> {
                val registry = target as ProgressListenerRegistry
                val key = argument as String
                registry.listeners.remove(key)
            }
            3 -> {
                val fetcher = target as OkHttpFetcher
                val listener = argument as DownloadProgressListener?
                try {
                    // Runs the call synchronously on the current thread and reports the result
                    // through the fetcher's own callbacks; an IOException goes to onFailure
                    // instead.
                    val response = fetcher.call.execute()
                    fetcher.onResponse(fetcher.call, response)
                } catch (e: IOException) {
                    fetcher.onFailure(fetcher.call, e)
                }
                // The progress listener is unregistered by url only after the response or failure
                // has been delivered, and only when a listener was given and the url is non-empty.
                if (listener != null) {
                    val registry = ProgressListenerRegistry.getInstance()
                    val url = fetcher.sourceUrl.toStringUrl()
                    if (!StringUtils.isEmpty(url)) {
                        // unregister the listener for this url in the background
                        AppInfo.getExecutors().poolExecutor.execute(
                            DeferredTask(2, registry, url)
                        )
                    }
                }
            }
            4 -> {
                val listener = target as ErrorListener
                val e = argument as GlideException?
                listener.onLoadFailed(e)
            }
            5 -> {
                val listener = target as ErrorListener
                listener.onLoaded(argument)
            }
            6 -> {
                val service = target as DownloadService
                val file = argument as File?
                if (file != null && file.exists()) {
                    // Launches the installer only when the downloaded file is present; the service
                    // clears its task and stops in every case, including a null file.
                    ActivityRegistry.getApp().startActivity(ActivityUtil.getInstallIntent(file, true))
                }
                service.downloadTask = null
                service.stopSelf()
            }
            7 -> {
                val service = target as DownloadService
                val url = argument as String?
                service.onError(url, Exception("md5 error"))
            }
            8 -> {
                val pathStr = target as String?
                val msg = argument as String?
                val activity = ActivityRegistry.getApp()
                // Nothing is written unless external storage write permission is granted.
                val hasPerm = PermissionChecker.isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (hasPerm) {
                    val file = if (pathStr != null) {
                        // A blank or all-whitespace path counts as no path, so nothing is written.
                        if (pathStr.all { Character.isWhitespace(it) }) null else File(pathStr)
                    } else null
                    if (file != null && msg != null) {
                        var ok = false
                        // An existing path is usable only if it is a regular file; an existing
                        // directory at that path leaves ok false and skips the write.
                        if (file.exists()) {
                            ok = file.isFile
                        } else {
                            val parent = file.parentFile
                            val parentOk = if (parent == null) false else {
                                // Missing parent directories are created; if a parent exists but
                                // is not a directory, the write is skipped.
                                if (parent.exists()) parent.isDirectory else parent.mkdirs()
                            }
                            if (parentOk) {
                                try {
                                    ok = file.createNewFile()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        if (ok) {
                            try {
                                // Opens the file with append set to false, so each run replaces
                                // the whole content with msg; write errors are only printed.
                                BufferedWriter(FileWriter(file, false)).use { writer ->
                                    writer.write(msg)
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            9 -> {
                val fragment = target as SetBreedFragment
                val pos = argument as Ref.IntRef
                // Scrolls only while the fragment is visible to the user.
                if (fragment.visibleToUser) {
                    val recyclerView = fragment.breedRecyclerView?.recyclerView
                    // Uses half the attached child count as an offset, or 1 when the list view is
                    // absent. For example, with 10 attached children and pos 12 the offset is 5
                    // and the list scrolls to 7; when pos is 5 or less nothing scrolls.
                    val childCount = if (recyclerView == null) 1 else recyclerView.childCount / 2
                    if (pos.element > childCount) {
                        if (pos.element - childCount > 0) {
                            fragment.breedRecyclerView?.recyclerView?.childCount
                            fragment.breedRecyclerView?.scrollToPosition(pos.element - childCount)
                        } else {
                            fragment.breedRecyclerView?.scrollToPosition(pos.element)
                        }
                    }
                }
            }
            10 -> {
                val holder = target as CatExcretedChartViewHolder
                val entry = argument as Entry
                val x = entry.x
                // Moves the chart's marker to the x value of the given entry.
                holder.moveToX(x)
            }
            11 -> {
                val activity = target as DeviceCalibrationActivity
                val rawFile = argument as File?
                activity.videoView?.setVideoURI(Uri.fromFile(rawFile))
            }
            12 -> {
                val dialog = target as VideoDialog
                val rawFile = argument as File?
                dialog.videoView?.setVideoURI(Uri.fromFile(rawFile))
            }
            13 -> {
                val fragment = target as DeviceGuideCatspringCheckInjectFragment
                val uri = argument as Uri
                try {
                    val url = uri.toString()
                    val mmr = MediaMetadataRetriever()
                    // On API 24 and above the retriever reads through the fragment's context and
                    // the parsed uri; older versions pass the uri string with an empty header map.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mmr.setDataSource(fragment.context, Uri.parse(url))
                    } else {
                        mmr.setDataSource(url, HashMap())
                    }
                    // Grabs a frame off the calling thread, then hands the bitmap and uri to the
                    // main thread as a kind 15 dispatcher task.
                    val bitmap = mmr.frameAtTime
                    AppInfo.runOnMainThread(
                        androidx.room.TaskDispatcher(fragment, bitmap, uri, 15)
                    )
                } catch (e: Exception) {
                    // Any failure while reading the video makes the placeholder fully opaque
                    // instead of showing a frame.
                    fragment.placeholderView.alpha = 1f
                }
            }
            14 -> {
                val fragment = target as DeviceGuideCattaInitFragment
                val deviceId = argument as String?
                fragment.progressValue = 100
                val circleBar = fragment.progressInit
                // Records the bar's current progress as its previous value before jumping to 100
                // and animating.
                circleBar.lastProgress = circleBar.getProgress()
                circleBar.setProgress(100f)
                circleBar.invalidateSafely()
                circleBar.invalidateSafely()
                circleBar.runAnimation()
                fragment.tvInitComplete.visibility = View.VISIBLE
                // Stores the device id on the next button as a tag under R.id.id_view_data, to be
                // read back with the same key.
                fragment.btnNext.setTag(R.id.id_view_data, deviceId)
                fragment.btnNext.visibility = View.VISIBLE
            }
            15 -> {
                val fragment = target as DeviceHomeFragment
                val packet = argument as Packet?
                if (fragment.visibleToUser) {
                    val uri = packet?.payload?.uri
                    // Only device update packets are handled, and only when pendingFlag is not
                    // already set; setting it here makes further update packets skip the work
                    // until the flag is cleared again.
                    if ("/action/device/update" == uri && !fragment.pendingFlag) {
                        fragment.pendingFlag = true
                        // Decodes the body as UTF-8 JSON; a malformed body throws JSONException
                        // out of run. Missing deviceId or groupId default to 0.
                        val json = JSONObject(String(packet!!.payload.body, Charsets.UTF_8))
                        val deviceId = json.optLong("deviceId", 0)
                        val groupId = json.optLong("groupId", 0)
                        // Copies the current item list, so the delayed task works on a snapshot
                        // taken now rather than on the live list.
                        val list = LinkedList<Any?>()
                        list.addAll(fragment.itemList)
                        // The update is posted to the main handler with a 1000 ms delay.
                        AppInfo.getMainHandler().postDelayed(
                            DeviceUpdateTask(
                                list,
                                fragment,
                                3,
                                deviceId,
                                groupId
                            ),
                            1000L
                        )
                    }
                }
            }
            16 -> {
                val entries = target as LinkedList<*>
                val holder = argument as DeviceChartBarViewHolder
                // Picks the entry at maxVisibleCount + 2; for example, maxVisibleCount 7 selects
                // index 9. A list shorter than that throws IndexOutOfBoundsException.
                val index = holder.maxVisibleCount + 3 - 1
                val h = Highlight(
                    (entries[index] as BarEntry).x,
                    (entries[index] as BarEntry).y,
                    0
                )
                LogUtil.d("highlight:{}", h)
                // Highlights that bar in data set 0, passing true for the highlight callback flag.
                holder.barChart.highlightValue(h, true)
            }
            17 -> {
                val idx = target as Ref.FloatRef
                val holder = argument as DeviceChartBarViewHolder
                LogUtil.d(
                    "createJumpRunnable index:{} attached:{}",
                    idx.element, holder.barChart.isAttachedToWindow
                )
                // Builds a highlight at the given x with y fixed at 1 in data set 0.
                val h = Highlight(idx.element, 1f, 0)
                // The highlight is applied only while the chart is attached to a window; otherwise
                // the task only logs.
                if (holder.barChart.isAttachedToWindow) {
                    holder.barChart.highlightValue(h, true)
                }
            }
            18 -> {
                val entries = target as LinkedList<*>
                val holder = argument as DeviceChartLineViewHolder
                // Highlights the last entry of the line chart's data.
                val last = ViewHelper.getFromEnd(entries, 1) as Entry
                val h = Highlight(last.x, last.y, 0)
                LogUtil.d("highlight:{}", h)
                holder.chart.highlightValue(h, true)
            }
            19 -> {
                val idx = target as Ref.FloatRef
                val holder = argument as DeviceChartLineViewHolder
                LogUtil.d(
                    "createJumpRunnable index:{} attached:{}",
                    idx.element, holder.chart.isAttachedToWindow
                )
                // Same as kind 17 but for the line chart: x from the ref, y 1, data set 0, applied
                // only when attached.
                val h = Highlight(idx.element, 1f, 0)
                if (holder.chart.isAttachedToWindow) {
                    holder.chart.highlightValue(h, true)
                }
            }
            20 -> {
                val entries = target as LinkedList<*>
                val holder = argument as DeviceInfoChartHolder
                // Highlights the last bar of the info chart.
                val last = ViewHelper.getFromEnd(entries, 1) as BarEntry
                val h = Highlight(last.x, last.y, 0)
                holder.barChart.highlightValue(h, true)
            }
            21 -> {
                val holder = target as DeviceInfoMoreChartHolder
                val entries = argument as LinkedList<*>
                val last = holder.lastSelectedIndex
                val chart = holder.barChart
                // A negative or out-of-range saved index falls back to the last bar and stores
                // that index. For example, with 5 entries and a saved index of -1, bar 4 is
                // highlighted and 4 is saved.
                if (last < 0 || last >= entries.size) {
                    val e = ViewHelper.getFromEnd(entries, 1) as BarEntry
                    val h = Highlight(e.x, e.y, 0)
                    chart.highlightValue(h, true)
                    holder.lastSelectedIndex = entries.size - 1
                } else {
                    // A valid saved index re-highlights the same bar without changing the saved
                    // value.
                    val entry = entries[holder.lastSelectedIndex] as BarEntry
                    val h = Highlight(entry.x, entry.y, 0)
                    chart.highlightValue(h, true)
                }
            }
            22 -> {
                val holder = target as DeviceInformationTimeLineViewHolder
                val drawable = argument as Drawable?
                holder.circleView.setImageDrawable(drawable)
            }
            23 -> {
                val version = argument as VersionCheck
                (target as SettingsUpgradeActivity).startDownloadService(version)
            }
            24 -> {
                val item = target as SuggestHeaderViewHolder
                val data = argument as FeedbackReply
                // Reads the line count after layout, so this task must run after the content text
                // has been laid out.
                val lineCount = item.contentView.lineCount
                val view = item.openButton
                // The open button is hidden only when the text fits in two lines or fewer and the
                // reply has no images; in every other case it is shown.
                if (lineCount <= 2) {
                    val images = data.images
                    if (images == null || images.isEmpty()) {
                        view.visibility = View.GONE
                        return
                    }
                }
                view.visibility = View.VISIBLE
            }
            25 -> {
                val script = target as String
                val webview = argument as WebView?
                LogUtil.d("result:{}", script)
                // Loads the given string into the web view as a url; a null web view makes this a
                // no-op apart from the log line.
                webview?.loadUrl(script)
            }
            26 -> {
                val task = target as DownloadTask
                val listener = argument as ProgressListener?
                task.callbacks.add(listener)
            }
            27 -> {
                val task = target as DownloadTask
                val listener = argument as ResultListener?
                task.progressCallbacks.add(listener)
            }
            28 -> {
                val task = target as DownloadTask
                val call = argument as Call?
                WeakReference(call)
            }
            else -> {
                val task = target as DownloadTask
                val url = argument as String?
                val iterator = task.callbacks.iterator()
                // Notifies each listener that the download of url has started, dropping null
                // entries from the list as it goes.
                while (iterator.hasNext()) {
                    val cb = iterator.next()
                    if (cb == null) {
                        iterator.remove()
                    } else {
                        (cb as ProgressListener).onStart(url)
                    }
                }
            }
        }
    }
}
