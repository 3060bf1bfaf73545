/*
 * Extends the base web view with a thin horizontal progress bar pinned to its top edge and with
 * debug logging of navigation calls. Every constructor runs the same setup. That setup enables web
 * contents debugging outside release builds, adds the bar hidden and colors it yellow. The color
 * and size setters rebuild the bar's drawable or its layout parameters. Each navigation override
 * calls the base method first and then logs its arguments or the current url.
 */
package com.oblenor.feature.web.view.widget

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import app.support.AppInfo
import com.oblenor.common.widget.webkit.BaseWebView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.BuildConfig
import com.oblenor.melvilia.R

class CustomWebView : BaseWebView {
    private var progressBar: ProgressBar? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        AppInfo.ensureApp()
        // Web contents debugging is a static WebView setting, so it applies to every web view in
        // the process, not only this one.
        if (BuildConfig.BUILD_TYPE != "release") {
            setWebContentsDebuggingEnabled(true)
        }
        // The horizontal style attribute makes a determinate bar, laid out full width and 2 dp
        // high at the top.
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        progressBar?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(2f), Gravity.TOP
        )
        progressBar?.visibility = View.GONE
        addView(progressBar)
        setProgressbarColor(ColorUtils.getColor(R.color.colorYellow))
    }

    fun setProgressbarColor(color: Int) {
        // The clip drawable shows a start-anchored fraction of the solid color that matches its
        // level, so the filled width tracks progress over a transparent background.
        val progressDrawable: ClipDrawable = ClipDrawable(
            ColorDrawable(color),
            Gravity.START, ClipDrawable.HORIZONTAL
        )
        val bg: Drawable? = ResourcesCompat.getDrawable(
            resources,
            android.R.color.transparent,
            null
        )
        val layers = arrayOf(bg, progressDrawable)
        val progress = LayerDrawable(layers)
        // Tagging the layers with the framework background and progress ids lets the progress bar
        // find which layer to clip.
        progress.setDrawableByLayerId(android.R.id.background, bg)
        progress.setDrawableByLayerId(android.R.id.progress, progressDrawable)
        progressBar?.progressDrawable = progress
    }

    fun setProgressbarSize(i: Int) {
        // Replaces the height with the given value in dp while keeping full width and top gravity.
        progressBar?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(i.toFloat()), Gravity.TOP
        )
    }

    @Deprecated("")
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        privateBrowsing: Boolean
    ) : super(context, attrs, defStyleAttr, privateBrowsing) {
        initViews(context)
    }

    @RequiresApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        initViews(context)
    }

    override fun clearHistory() {
        super.clearHistory()
        LogUtil.d("url = {} ", url)
    }

    override fun goBack() {
        super.goBack()
        LogUtil.d("url = {} ", url)
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        super.loadData(data, mimeType, encoding)
        LogUtil.d("data = {} mimeType = {} encoding = {}", data, mimeType, encoding)
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        LogUtil.d("url = {}", url)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        super.loadUrl(url, additionalHttpHeaders)
        LogUtil.d("url = {} headers = {}", url, additionalHttpHeaders)
    }

    override fun reload() {
        super.reload()
        LogUtil.d("url = {} ", url)
    }
}
