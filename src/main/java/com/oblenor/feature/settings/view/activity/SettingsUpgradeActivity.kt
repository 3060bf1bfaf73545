/*
 * Lists items that can be upgraded, downloads each item's package through DownloadService, shows
 * download progress on the item's row, and starts installation once the file is on disk. The
 * shared state is upgradeList: the adapter draws from it, and the click handlers and download
 * callbacks change the progressValue and upgradeStatus of its VersionCheck entries and then
 * refresh rows by index. The download callbacks find their row by matching the download URL and
 * always touch the adapter on the UI thread. onCreate must run first, because it builds the
 * adapter, the presenter and the EventBus registration; onDestroy undoes all three and stops the
 * service.
 */
package com.oblenor.feature.settings.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.support.feedback.ApiEndpoints
import com.oblenor.common.tools.AppTools
import app.download.DownloadManager2
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.HeaderEntity
import com.oblenor.common.entity.Packet
import com.oblenor.common.entity.UpgradeStatusInfo
import com.oblenor.common.entity.VersionCheck
import com.oblenor.common.event.DownloadServiceEvent
import com.oblenor.common.event.PushMessageEvent
import com.oblenor.common.service.DownloadService
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.settings.presenter.SettingsUpgradePresenter
import com.oblenor.feature.settings.view.viewholder.UpgradeItemViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.lib.utils.AppHolder
import com.oblenor.lib.utils.CacheKeyUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.FileUtil
import com.oblenor.lib.utils.PreferenceUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import feedback.PostPublisher
import feedback.SettingsLocalDataSource
import app.image2.ImageLoader
import app.image2.ImageSource
import app.settings.repository.SettingsRepository
import app.settings.feedback.UpgradeDownloadCallback
import app.settings.feedback.DownloadProgressListener
import ui.UpgradeView
import java.io.File
import java.util.LinkedList
import org.json.JSONObject

class SettingsUpgradeActivity : BaseCompatActivity(), UpgradeView, PushMessageEvent,
    DownloadServiceEvent {
    /**
     * These views are null until onCreate assigns them with findViewById, so every use goes
     * through a safe call.
     */
    var recyclerView: RecyclerView? = null
    var upgradeAllButton: Button? = null
    var emptyView: TextView? = null
    /**
     * The adapter's only data source; the positions passed to notifyItemChanged are indices into
     * this list. VersionCheck, UpgradeStatusInfo and HeaderEntity entries get real rows, and
     * anything else gets an EmptyViewHolder.
     */
    val upgradeList = LinkedList<BaseEntity>()

    /**
     * Rebinds every row; onClick posts it with a delay and onDestroy removes any pending post.
     */
    val refreshTask = Runnable { recyclerView?.adapter?.notifyDataSetChanged() }

    /**
     * Created in onCreate, so it is still null for any call made before that.
     */
    var presenter: SettingsUpgradePresenter? = null

    val downloadCallback = UpgradeDownloadCallback(this@SettingsUpgradeActivity)

    /**
     * Sends DownloadService the download URL under "key_uri" and versionInfo.md5 under "key_data".
     * Start failures are logged and swallowed, so a caller that already reset the row's progress
     * is not told the service never started. The upgrade-all path calls this from the diskIO
     * executor, so it must not touch views.
     */
    public fun startDownloadService(data: VersionCheck) {
        LogUtil.d("upgradeApp:{}", data)
        val intent = Intent(AppHolder.getApp(), DownloadService::class.java)
        val downloadUrl = data.versionInfo.downloadUrl
        val path = data.versionInfo.md5
        intent.putExtra("key_uri", downloadUrl)
        intent.putExtra("key_data", path)
        LogUtil.d("startService intent:{}", intent)
        // From Android O on, a background app cannot start an ordinary service, so when the app is
        // not in the foreground the service is started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !AppHolder.isAppForeground()) {
            LogUtil.d("startForegroundService:{}", intent)
            try {
                ContextCompat.startForegroundService(AppHolder.getApp(), intent)
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        } else {
            LogUtil.d("startService:{}", intent)
            try {
                AppHolder.getApp().startService(intent)
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
    }

    /**
     * The presenter is asked for the latest versions only after the window first shows. RESULT_OK
     * is set whatever the outcome.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        presenter?.getLatestDeviceFirmwareVersion()
        setResult(Activity.RESULT_OK)
    }

    /**
     * Leaving the screen stops DownloadService, which ends any download still running.
     */
    override fun goBack() {
        super.goBack()
        val service = Intent(AppHolder.getApp(), DownloadService::class.java)
        AppHolder.getApp().stopService(service)
    }

    /**
     * Refreshes only the first VersionCheck whose downloadUrl equals url. progressValue is not
     * reset, so the row keeps showing the last recorded progress.
     */
    override fun onCancel(url: String) {
        LogUtil.d("onCancel url:{}", url)
        runOnUiThread {
            for (i in upgradeList.indices) {
                val data = upgradeList[i]
                if (data is VersionCheck) {
                    val upgrade: VersionCheck = data
                    if (upgrade.versionInfo.downloadUrl == url) {
                        recyclerView?.adapter?.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * Handles the per-row upgrade button and the upgrade-all button. Both branches end by
     * scheduling a delayed full rebind.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        var needRefresh = false
        if (v?.id == R.id.btn_upgrade) {
            // onBindViewHolder put these tags on the button. A row whose tags are not a
            // VersionCheck, a Button and an Int is ignored.
            val view: Any? = v.getTag(R.id.id_view_data)
            val position: Any? = v.getTag(R.id.id_position)
            if (view is VersionCheck && v is Button && position is Int) {
                LogUtil.d("data:{}", view)
                LogUtil.d("url:{}", view.versionInfo.downloadUrl)
                val btn: Button = v
                val pos: Int = position
                // The row's state is read back from the button's label. That label only says
                // install when onBindViewHolder saw progressValue 100 and upgradeStatus 1.
                if (btn.text != StringUtils.getString(R.string.setting_upgrade_install, null)) {
                    // 开始下载
                    if (view.progressValue == 0 || view.progressValue == 100) {
                        startDownloadService(view)
                    }
                    // Setting progressValue to 1 and upgradeStatus to 0 sends onBindViewHolder
                    // down its greater-than-zero branch, so the row shows the in-progress label
                    // until onProgress reports real values.
                    view.progressValue = 0
                    view.upgradeStatus = 0
                    view.progressValue = view.progressValue + 1
                    recyclerView?.adapter?.notifyItemChanged(pos)
                } else {
                    // Looks up the saved file path stored under the download URL key. A file
                    // counts as downloaded only if it is longer than 1024 bytes; otherwise the
                    // item is downloaded again.
                    val alreadyDownloadFilPath =
                        PreferenceUtil.getInstance("").getString(view.versionInfo.downloadUrl)
                    if (!StringUtils.isEmpty(alreadyDownloadFilPath) && FileUtil.getFileLength(
                            alreadyDownloadFilPath
                        ) > 1 * 1024
                    ) {
                        var pkg: File? = null
                        if (!ActivityUtil.isSpace(alreadyDownloadFilPath)) {
                            pkg = File(alreadyDownloadFilPath)
                        }
                        if (pkg != null && pkg.exists()) {
                            // 启动安装
                            val i = ActivityUtil.getInstallAppIntent(pkg, true)
                            AppHolder.getApp().startActivity(i)
                        }
                    } else {
                        // 开始下载
                        startDownloadService(view)
                        view.progressValue = 0
                        view.upgradeStatus = 0
                        view.progressValue = view.progressValue + 1
                        recyclerView?.adapter?.notifyItemChanged(pos)
                    }
                }
            } else if (view is UpgradeStatusInfo) {
                val device: UpgradeStatusInfo = view
            }
            // Any tap on a row button schedules a delayed full rebind, even when nothing above
            // changed.
            needRefresh = true
        } else if (v?.id == R.id.btn_upgrade_all) {
            // Without storage permission, this branch only requests it and returns before the
            // refresh, so the user has to tap again after granting it.
            if (!hasStoragePermission()) {
                requestAlbumPermission()
                return
            }
            LogUtil.d("所有更新 size:{}", upgradeList.size)
            for (data in upgradeList) {
                if (data is VersionCheck) {
                    LogUtil.d("upgrade {}", data.versionInfo)
                    LogUtil.d("url:{}", data.versionInfo.downloadUrl)
                    // This branch finds the file in DownloadManager2's disk cache under
                    // CacheKeyUtil.fromUrl of the URL, not in the preference lookup the single-row
                    // branch uses. It checks only that the file exists, with no size threshold.
                    val alreadyDownloadFilPath =
                        DownloadManager2.getInstance().getDiskCache().getFilePath(CacheKeyUtil.fromUrl(data.versionInfo.downloadUrl))
                    if (StringUtils.isEmpty(alreadyDownloadFilPath) || !FileUtil.isFileExists(
                            alreadyDownloadFilPath
                        )
                    ) {
                        // The service start is queued on diskIO, but the progress reset happens
                        // right away on this thread. The +1 below then runs for every item: an
                        // idle item goes from 0 to 1, and one at 45 goes to 46 without a new
                        // service.
                        if (data.progressValue == 0 || data.progressValue == 100) {
                            AppTools.executors().diskIO.execute(Runnable {
                                startDownloadService(
                                    data
                                )
                            })
                            data.progressValue = 0
                            data.upgradeStatus = 0
                        }
                        data.progressValue = data.progressValue + 1
                    } else {
                        LogUtil.d("installApp :{}", alreadyDownloadFilPath)
                        var pkg: File? = null
                        if (!ActivityUtil.isSpace(alreadyDownloadFilPath)) {
                            pkg = File(alreadyDownloadFilPath)
                        }
                        if (pkg != null && pkg.exists()) {
                            // Started with request code 22 and false as the second argument.
                            // onActivityResult only forwards to super, so the result is not acted
                            // on.
                            val i = ActivityUtil.getInstallAppIntent(pkg, false)
                            startActivityForResult(i, 22)
                        }
                    }
                } else if (data is UpgradeStatusInfo) {
                    LogUtil.d("upgrade {}", data.versionInfo)
                    LogUtil.d("url:{}", data.versionInfo.downloadUrl)
                }
            }
            // Rebinds at once; the delayed refreshTask below rebinds again a second later.
            recyclerView?.adapter?.notifyDataSetChanged()
            needRefresh = true
        }
        if (needRefresh) {
            // Removing the task before posting it means a burst of taps produces a single rebind,
            // one second after the last tap.
            AppTools.mainHandler().removeCallbacks(refreshTask)
            AppTools.mainHandler().postDelayed(refreshTask, 1 * 1000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_version)

        // The presenter gets this activity as its UpgradeView and a repository built from a remote
        // publisher and a local data source.
        presenter = SettingsUpgradePresenter(
            this,
            SettingsRepository(PostPublisher(ApiEndpoints()), SettingsLocalDataSource())
        )

        recyclerView = findViewById(R.id.rv_version)
        upgradeAllButton = findViewById(R.id.btn_upgrade_all)
        emptyView = findViewById(R.id.tv_empty)
        // The row buttons get this same listener in onCreateViewHolder, so both kinds of button go
        // through one handler.
        upgradeAllButton?.setOnClickListener(navClickListener)
        (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // These type numbers must match the cases in onCreateViewHolder: 3 VersionCheck, 2
            // UpgradeStatusInfo, 1 header, 0 anything else.
            override fun getItemViewType(position: Int): Int {
                return when (upgradeList[position]) {
                    is VersionCheck -> 3
                    is UpgradeStatusInfo -> 2
                    is HeaderEntity -> 1
                    else -> 0
                }
            }

            override fun getItemCount() = upgradeList.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                LogUtil.d("onBindViewHolder position:{}", position)
                if (holder.itemView is TextView && upgradeList[position] is HeaderEntity) {
                    (holder.itemView as TextView).text = (upgradeList[position] as HeaderEntity).title
                } else if (holder is UpgradeItemViewHolder && (upgradeList[position] is VersionCheck || upgradeList[position] is UpgradeStatusInfo)) {
                    // Adds 100dp of bottom padding, with 20dp at the sides, only when the last row
                    // is an UpgradeStatusInfo. The padding check keeps later binds from setting it
                    // again.
                    if (position == (itemCount - 1) && holder.itemView.paddingBottom != DensityUtil.dp2px(100f)
                        && upgradeList[position] is UpgradeStatusInfo
                    ) {
                        holder.itemView.setPadding(
                            DensityUtil.dp2px(20f),
                            0,
                            DensityUtil.dp2px(20f),
                            DensityUtil.dp2px(100f)
                        )
                    }
                    val button = holder.upgradeButton!!
                    // onClick reads these two tags to find the item and the position to refresh.
                    button.setTag(R.id.id_view_data, upgradeList[position])
                    button.setTag(R.id.id_position, position)
                    val item = upgradeList[position]
                    LogUtil.d("render:{}", item)
                    if (item is VersionCheck) {
                        val iconView = holder.avatarView!!
                        // the icon is loaded only once per view
                        if (iconView.getTag(R.id.id_data) == null) {
                            // imageInfo may be null, which gives a null URL; the placeholder is
                            // shown in that case. The tag set afterwards marks the view as already
                            // loaded.
                            val iconUrl = item.upgradeInfo.imageInfo?.url
                            ImageLoader.fromContext(iconView.context).load(ImageSource(iconUrl).resolveSource())
                                .roundedCorners(DensityUtil.dp2px(12f))
                                .placeholder(R.mipmap.ic_launcher_round)
                                .into(iconView)
                            iconView.setTag(R.id.id_data, R.mipmap.ic_launcher_round)
                        }
                        holder.nameView?.text = item.upgradeInfo.deviceName
                        // The current version shown is this app's own versionName, while the
                        // latest version comes from the item.
                        holder.currentVersionView?.text =
                            StringUtils.getString(R.string.setting_upgrade_cur, null) + AppTools.appInfo().versionName
                        holder.latestVersionView?.text =
                            StringUtils.getString(R.string.setting_upgrade_latest, null) + item.versionInfo.versionName
                        val progressBar = holder.progressBar!!
                        // Maps state to the label. 0 means upgrade now with an empty bar. 100
                        // means error if upgradeStatus is -1, install if it is 1, and upgrade now
                        // otherwise. 1–99 means in progress. For example, onProgress reaching 100
                        // while upgradeStatus is still 0 shows upgrade now, not install.
                        if (item.progressValue == 0) {
                            button.setText(R.string.setting_upgrade_now)
                            progressBar.progress = 0
                        } else {
                            if (item.progressValue == 100) {
                                if (-1 == item.upgradeStatus) {
                                    button.setText(R.string.setting_upgrade_error)
                                } else if (1 == item.upgradeStatus) {
                                    button.setText(R.string.setting_upgrade_install)
                                } else {
                                    button.setText(R.string.setting_upgrade_now)
                                }
                            } else if (item.progressValue > 0) {
                                button.setText(R.string.setting_upgrade_ing)
                            } else {
                                button.setText(R.string.setting_upgrade_now)
                            }
                            progressBar.progress = item.progressValue
                        }
                        button.setBackgroundResource(R.drawable.common_yellow_btn_bg)
                        holder.contentView?.text = item.versionInfo.updateContent
                    } else if (item is UpgradeStatusInfo) {
                    }
                }
            }
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // Types 3 and 2 share a layout and the click listener. Type 1 builds a plain
                // header TextView, 42dp tall with 14dp text set in pixels. Every other type gets
                // an empty holder.
                var holder: RecyclerView.ViewHolder
                when (viewType) {
                    3 -> {
                        holder = UpgradeItemViewHolder(
                            LayoutInflater.from(parent.context).inflate(
                                R.layout.settings_upgrade_view_item,
                                parent,
                                false
                            )
                        )
                        holder.upgradeButton?.setOnClickListener(navClickListener)
                    }
                    2 -> {
                        holder = UpgradeItemViewHolder(
                            LayoutInflater.from(parent.context).inflate(
                                R.layout.settings_upgrade_view_item,
                                parent,
                                false
                            )
                        )
                        holder.upgradeButton?.setOnClickListener(navClickListener)
                    }
                    1 -> {
                        holder = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
                        (holder.itemView as TextView).layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(42f)
                        )
                        (holder.itemView as TextView).setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            DensityUtil.dp2px(14f).toFloat()
                        )
                        (holder.itemView as TextView).setTextColor(ColorUtils.getColor(R.color.colorItemTitle))
                        holder.itemView.setPadding(DensityUtil.dp2px(18f), 0, 0, 0)
                        (holder.itemView as TextView).gravity = Gravity.CENTER_VERTICAL
                    }
                    else -> holder = EmptyViewHolder(parent)
                }
                return holder
            }
        }

        // Registered last in onCreate and unregistered in onDestroy, so a delivered event always
        // finds the adapter already set up.
        EventBus.register(this@SettingsUpgradeActivity)
    }

    /**
     * Holds a reference to this activity, like downloadCallback.
     */
    val eventCallback = DownloadProgressListener(this)

    override fun getTitleResId() = R.string.setting_upgrade_title

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Unregisters from EventBus, drops any pending refresh so it cannot run after destruction, and
     * stops DownloadService, the same way goBack does.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this@SettingsUpgradeActivity)
        AppTools.mainHandler().removeCallbacks(refreshTask)
        val service = Intent(AppHolder.getApp(), DownloadService::class.java)
        AppHolder.getApp().stopService(service)
    }

    override fun onError(url: String, error: Exception) {
        LogUtil.d("onStart url:{} error:{}", url, error.message)
        // Queues a TaskDispatcher carrying this activity, the URL, the error and 18, ahead of the
        // row rebind below.
        runOnUiThread(androidx.room.TaskDispatcher(this, url, error, 18))
        runOnUiThread {
            for (i in upgradeList.indices) {
                val data = upgradeList[i]
                if (data is VersionCheck) {
                    val upgrade: VersionCheck = upgradeList[i] as VersionCheck
                    if (upgrade.versionInfo.downloadUrl == url) {
                        recyclerView?.adapter?.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    override fun onMessagePush(packet: Packet?) {
        LogUtil.d("onMessagePush:{}", packet)
        LogUtil.d("uri:{}", packet?.payload?.uri)
        // Requires a non-null packet, payload and uri, and only reacts when the URI contains
        // "/embedded/upgraded". The body is decoded as UTF-8 JSON; JSONObject throws on malformed
        // text, and optString returns an empty deviceId when the key is missing.
        if (packet!!.payload!!.uri!!.contains("/embedded/upgraded")) {
            LogUtil.d("upgrade device", packet.payload!!.body)
            val json = String(packet.payload?.body!!, Charsets.UTF_8)
            val obj = JSONObject(json)
            val deviceId = obj.optString("deviceId")
            LogUtil.d("设备升级成功:{} deviceId:{}", obj, deviceId)
            // Moves to diskIO and then straight back to the UI thread, so the rebind happens after
            // the current message has been handled.
            AppTools.executors().diskIO.execute {
                runOnUiThread {
                    val list = upgradeList
                    for (i in list.indices) {
                        val t = upgradeList[i]
                        if (t is UpgradeStatusInfo) {
                            LogUtil.d("update:{}", t)
                            // Every UpgradeStatusInfo row is refreshed, not only the matching
                            // device. Only the two-argument bind is overridden, so the deviceId
                            // payload is ignored and the whole row is rebound.
                            recyclerView?.adapter?.notifyItemChanged(i, deviceId)
                        } else {
                            LogUtil.d("t:{}", t)
                        }
                    }
                }
            }

        }
    }

    /**
     * Stores the reported progress on the first item whose URL matches, then rebinds it.
     * upgradeStatus is left alone, so reaching 100 here alone shows upgrade now rather than
     * install.
     */
    override fun onProgress(url: String, current: Long, total: Long, progress: Int) {
        LogUtil.d("onProgress url:{} current:{} total:{} progress:{}", url, current, total, progress)
        runOnUiThread {
            for (i in upgradeList.indices) {
                val data = upgradeList[i]
                if (data is VersionCheck) {
                    val upgrade: VersionCheck = data
                    if (upgrade.versionInfo.downloadUrl == url) {
                        upgrade.progressValue = progress
                        recyclerView?.adapter?.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * Only rebinds the matching row; its stored progress is unchanged.
     */
    override fun onStart(url: String) {
        LogUtil.d("onStart url:{}", url)
        runOnUiThread {
            for (i in upgradeList.indices) {
                val data = upgradeList[i]
                if (data is VersionCheck) {
                    val upgrade: VersionCheck = data
                    if (upgrade.versionInfo.downloadUrl == url) {
                        recyclerView?.adapter?.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    override fun onSuccess(url: String, file: File) {
        LogUtil.d("onCancel url:{} file:{}", url, file)
        // Queues a TaskDispatcher carrying this activity, the URL, the file and 17, before the
        // matching row is rebound. This method sets neither progressValue nor upgradeStatus
        // itself.
        runOnUiThread(androidx.room.TaskDispatcher(this, url, file, 17))
        runOnUiThread {
            for (i in upgradeList.indices) {
                val data = upgradeList[i]
                if (data is VersionCheck) {
                    val upgrade: VersionCheck = data
                    if (upgrade.versionInfo.downloadUrl == url) {
                        recyclerView?.adapter?.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }
}
