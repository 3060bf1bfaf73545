/*
 * Listens for media player info events. The mode value decides which screen type the target is
 * cast to, and a rendering-start event makes that screen's placeholder fully transparent.
 */
package app.device.listener

import android.media.MediaPlayer
import android.view.View
import com.oblenor.feature.device.view.activity.DeviceCalibrationActivity
import com.oblenor.feature.device.view.fragment.DeviceAffirmStepNormalFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringCheckInjectFragment
import device.dialog.VideoDialog

/**
 * Hides the placeholder of the owning screen once the video starts rendering.
 */
class RenderStartAlphaListener(private val target:View.OnCreateContextMenuListener,private val mode:Int):MediaPlayer.OnInfoListener{

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Mode 0 expects the activity, 1 the dialog, 2 the step fragment and anything else the
        // inject fragment. A target of the wrong type throws ClassCastException at the cast,
        // before what is checked.
        when (mode) {
            0  -> {
                target as DeviceCalibrationActivity
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    target.placeholderView?.alpha = 0.0f
                }
            }
            1 -> {
                target as VideoDialog
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    target.placeholderView?.alpha = 0.0f
                }
            }
            2  -> {
                target as DeviceAffirmStepNormalFragment
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    target.placeholder?.alpha = 0.0f
                }
            }
            else  -> {
                target as DeviceGuideCatspringCheckInjectFragment
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Unlike the other branches this property is read without a null check.
                    target.placeholderView.alpha = 0.0f
                }
            }

        }
        // Every info event is reported as handled, including those other than rendering start.
        return true
    }
}
