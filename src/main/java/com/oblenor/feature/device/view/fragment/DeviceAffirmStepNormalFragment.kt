/*
 * Shows one numbered confirmation step inside the pager of DeviceAffirmFragment. The step number,
 * which the parent assigns before the view exists, decides whether the help button shows, which
 * text and confirm label appear, and which bundled video the VideoView loads. Confirm asks the
 * parent for the next step, and help sends the user back through the parent's backMainPage. The
 * video's completion, prepared, info and error events go to helper listeners that are given this
 * fragment. Playback is stopped when the fragment is destroyed.
 */
package com.oblenor.feature.device.view.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.callback.AffirmErrorListener
import app.device.listener.RenderStartAlphaListener
import app.device.listener.VideoCompletionListener
import app.device.listener.VideoPreparedListener

class DeviceAffirmStepNormalFragment : BaseCompatFragment() {
    var placeholder: ImageView? = null
    var confirmButton: TextView? = null
    var contentText: TextView? = null
    var videoView: VideoView? = null
    var helpButton: TextView? = null
    /**
     * The parent sets this to 1, 2 or 3; any other value gives empty texts and no video.
     */
    var step = 0 // 步骤
    var initialStep = 3
    /** Video load attempts left after a playback error. */
    var retryCount = 2

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view = inflater.inflate(R.layout.device_fragment_affirm_step, null)

        placeholder = view.findViewById(R.id.placeholder)

        confirmButton = view.findViewById(R.id.tv_confirm)
        contentText = view.findViewById(R.id.tv_content)
        videoView = view.findViewById(R.id.videoView)
        helpButton = view.findViewById(R.id.tv_help)
        videoView?.setOnCompletionListener(VideoCompletionListener(this, 2))
        videoView?.setOnPreparedListener(VideoPreparedListener(this, 2))
        videoView?.setOnInfoListener(RenderStartAlphaListener(this, 2))
        videoView?.setOnErrorListener(AffirmErrorListener(this))

        // Read while the view is created, so step must be assigned before that; only step 1 shows
        // the help button.
        helpButton?.visibility = if (step == 1) View.VISIBLE else View.GONE

        confirmButton?.setOnClickListener(this)
        helpButton?.setOnClickListener(this)

        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Texts are set on first show rather than when the view is created; steps outside 1..3 get
        // an empty string.
        contentText?.text = when (step) {
            1 -> StringUtils.getString(R.string.device_select_Affirm_content_1, null)
            2 -> StringUtils.getString(R.string.device_select_Affirm_content_2, null)
            3 -> StringUtils.getString(R.string.device_select_Affirm_content_3, null)
            else -> ""
        }

        confirmButton?.text =  when (step) {
            1 -> StringUtils.getString(R.string.device_select_Affirm_confirm_1, null)
            2 -> StringUtils.getString(R.string.device_select_Affirm_confirm_2, null)
            3 -> StringUtils.getString(R.string.device_select_Affirm_confirm_3, null)
            else -> ""
        }

        loadVideo()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.run {
            when (id) {
                R.id.tv_confirm -> {
                    if (getParentFragment() is DeviceAffirmFragment) {
                        val parent = getParentFragment() as? DeviceAffirmFragment
                        // For example, confirm on step 3 calls goToStep(4), which with four pages
                        // opens the wifi page instead of scrolling.
                        parent?.goToStep(step + 1)
                    }
                }
                R.id.tv_help -> {
                    if (getParentFragment() is DeviceAffirmFragment) {
                        val parent = getParentFragment() as? DeviceAffirmFragment
                        parent?.backMainPage()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback when the fragment is destroyed, so the video does not keep playing after
        // it is gone.
        videoView?.stopPlayback()
    }

    fun loadVideo() {
        // Each step maps to its own android.resource URI built from the app package name; steps
        // outside 1..3 give null, and no video is set.
        val uri = when (step) {
            1 -> {
                Uri.parse("android.resource://${videoView?.context?.packageName}/2131886086")
            }
            2 -> {
                Uri.parse("android.resource://${videoView?.context?.packageName}/2131886087")
            }
            3 -> {
                Uri.parse("android.resource://${videoView?.context?.packageName}/2131886088")
            }
            else -> null
        }
        if (uri != null) {
            try {
                // setVideoURI is skipped when there is no context, and any exception it throws is
                // logged rather than passed on, leaving the view without a video.
                if (videoView?.context != null) {
                    videoView?.setVideoURI(uri)
                }
            } catch (e: Exception) {
                LogUtil.e(e.message)
            }
        }
    }
}
