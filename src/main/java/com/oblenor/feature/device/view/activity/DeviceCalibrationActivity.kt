/*
 * Shows a calibration screen whose toolbar title and body text come from the fields, with a
 * confirm button that closes the activity. In onCreate a video URI is built inside this app's
 * package and the VideoView gets completion, prepared and info listeners, and a PostedAction is
 * sent to a background thread. If that URI string were empty, an image or GIF from mediaUrl would
 * be loaded into the placeholder instead. showFallbackFrame pulls a still frame from
 * frameSourceUri and posts it to the main thread. onWindowFocusChanged pauses playback on focus
 * loss, keeping the position in savedPosition, and resumes from there when focus returns.
 */
package com.oblenor.feature.device.view.activity

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.helper.widget.PostedAction
import app.image2.ImageLoader
import app.device.listener.PreviewImageRunnable
import app.device.listener.RenderStartAlphaListener
import app.device.listener.VideoCompletionListener
import app.device.listener.VideoPreparedListener
import app.support.AppInfo
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.widget.Toolbar
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.HashMap

class DeviceCalibrationActivity : BaseCompatActivity() {

    @JvmField
    val mediaUrl: String = ""

    @JvmField
    val mediaType: String = ""

    @JvmField
    val title: String = ""

    @JvmField
    val content: String = ""

    /**
     * -1 means no position has been stored yet, so regaining focus only restarts playback after an
     * earlier focus loss has saved a position.
     */
    @JvmField
    var savedPosition: Int = -1

    @JvmField
    var videoView: VideoView? = null
    @JvmField
    var placeholderView: ImageView? = null
    /**
     * True only between onResume and onPause.
     */
    @JvmField
    var resumed: Boolean = false
    @JvmField
    var resourceUri: Uri? = null
    @JvmField
    var frameSourceUri: Uri? = null
    @JvmField
    var toolbar: Toolbar? = null
    @JvmField
    var contentTextView: TextView? = null
    @JvmField
    var confirmButton: Button? = null

    override fun getTitleResId(): Int = R.string.device_u20_calibrate_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_dialog)
        videoView = findViewById(R.id.videoView)
        toolbar = findViewById(R.id.toolbar)
        contentTextView = findViewById(R.id.tv_content)
        placeholderView = findViewById(R.id.placeholder)
        confirmButton = findViewById(R.id.btn_confirm)

        // set title
        if (!StringUtils.isEmpty(title)) {
            toolbar?.setTitle(title)
        }

        // set content
        if (!StringUtils.isEmpty(content)) {
            contentTextView?.text = content
        }
        // video bundled as a raw resource of the app
        resourceUri = Uri.parse("android.resource://" + this.packageName + "/2131886084")
        // Both fields hold the same URI, so the fallback still comes from the same video that the
        // VideoView plays.
        frameSourceUri = resourceUri
        // The listeners are registered only when the URI string is non-empty; otherwise the
        // mediaUrl image branch runs.
        if (!StringUtils.isEmpty(resourceUri?.toString())) {
            AppInfo.runOnBackThread(PostedAction(this, 26))
            videoView?.setOnCompletionListener(VideoCompletionListener(this, 0))
            videoView?.setOnPreparedListener(VideoPreparedListener(this, 0))
            videoView?.setOnInfoListener(RenderStartAlphaListener(this, 0))
        } else if (!StringUtils.isEmpty(mediaUrl) && !StringUtils.isEmpty(mediaType)) {
            // The match is exact and case-sensitive, so only the value "gif" uses the animated
            // loader.
            if (mediaType == "gif") {
                // GIF image
                ImageLoader.fromFragmentActivity(this).asGif().load(mediaUrl).into(placeholderView!!)
            } else {
                ImageLoader.fromFragmentActivity(this).load(mediaUrl).into(placeholderView!!)
            }
        }
        // confirm button
        confirmButton?.setOnClickListener { finish() }
    }

    /**
     * From API 24 on, the Context and Uri overload is used, which can open android.resource URIs;
     * older versions use the String overload with no headers. frameAtTime picks a representative
     * frame and may return null.
     */
    fun loadVideoFrame(url: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        if (Build.VERSION.SDK_INT >= 24) {
            retriever.setDataSource(this, Uri.parse(url))
        } else {
            retriever.setDataSource(url, HashMap())
        }
        return retriever.frameAtTime
    }

    fun showFallbackFrame() {
        val uri = frameSourceUri
        if (!StringUtils.isEmpty(uri?.path)) {
            // The frame is decoded on the calling thread, and only the finished bitmap, possibly
            // null, is handed to the main thread.
            val bitmap = uri?.toString()?.let { loadVideoFrame(it) }
            AppInfo.runOnMainThread(PreviewImageRunnable(this, bitmap, 0))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.stopPlayback()
        placeholderView?.alpha = 1f
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // With no video URI, focus changes have no effect, so the image-only screen is never
        // paused or seeked.
        if (StringUtils.isEmpty(resourceUri?.toString())) return
        if (hasFocus) {
            // For example, losing focus at 3200 ms stores 3200; when focus returns and the view is
            // not playing, it seeks to 3200 and starts again.
            if (savedPosition > -1) {
                if (videoView?.isPlaying == false) {
                    videoView?.seekTo(savedPosition)
                    videoView?.start()
                }
            }
        } else {
            if (videoView?.isPlaying == true) {
                savedPosition = videoView?.currentPosition ?: 0
                videoView?.pause()
                // The placeholder is made fully opaque so it covers the paused video until
                // playback resumes.
                placeholderView?.alpha = 1f
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
