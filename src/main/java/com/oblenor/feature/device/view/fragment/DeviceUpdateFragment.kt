package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.device.callback.DeviceUpdateProgressTask
import app.support.AppInfo
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.melvilia.R

/**
 * Firmware update progress: while shown, the progress moves one step every TICK_MILLIS until
 * MAX_PROGRESS.
 */
class DeviceUpdateFragment : BaseCompatFragment() {

    companion object {
        const val MAX_PROGRESS = 100
        const val TICK_MILLIS = 300L
    }

    @JvmField
    var progress = 0
    var progressBar: ProgressBar? = null
    var progressText: TextView? = null
    private val tick = DeviceUpdateProgressTask(this)

    override fun getTitleResId(): Int = R.string.device_upgrade_update

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.device_fragment_update, container, false)
        progressBar = view.findViewById(R.id.pb_update)
        progressText = view.findViewById(R.id.tv_progress)
        setProgress(progress)
        return view
    }

    /** Shows value (clamped to 0..MAX_PROGRESS) and schedules the next step below the maximum. */
    fun setProgress(value: Int) {
        progress = value.coerceIn(0, MAX_PROGRESS)
        progressBar?.progress = progress
        progressText?.text = String.format("%d%%", progress)
        AppInfo.mainHandler.removeCallbacks(tick)
        if (progress < MAX_PROGRESS && isVisibleToUser) {
            AppInfo.mainHandler.postDelayed(tick, TICK_MILLIS)
        }
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            setProgress(progress)
        } else {
            AppInfo.mainHandler.removeCallbacks(tick)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppInfo.mainHandler.removeCallbacks(tick)
    }
}
