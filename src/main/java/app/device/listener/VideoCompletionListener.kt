/*
 * Restarts a muted guide video when playback finishes. type selects the host that owns the video
 * view, the listener is cast to that host, the player is muted, and the host's view is started
 * again. Type 0 means DeviceCalibrationActivity, 1 means VideoDialog, 2 means
 * DeviceAffirmStepNormalFragment, and any other value means
 * DeviceGuideCatspringCheckInjectFragment.
 */
package app.device.listener

import android.media.MediaPlayer
import android.view.View
import com.oblenor.feature.device.view.activity.DeviceCalibrationActivity
import com.oblenor.feature.device.view.fragment.DeviceAffirmStepNormalFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringCheckInjectFragment
import device.dialog.VideoDialog

/**
 * 视频播放监听
 */
 class VideoCompletionListener(
    private val listener: View.OnCreateContextMenuListener,
    private val type: Int
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        when (type) {
            0 -> {
                // The cast throws ClassCastException if type does not match the real class of the
                // listener passed in.
                val deviceCalibrationActivity = listener as DeviceCalibrationActivity
                // Only the calibration and dialog hosts have a stored position reset to 0; the two
                // fragment branches reset nothing.
                deviceCalibrationActivity.savedPosition = 0
                mediaPlayer.setVolume(0f, 0f)

                deviceCalibrationActivity.videoView?.start()
            }
            1 -> {
                val dialog = listener as VideoDialog
                dialog.seekPosition = 0
                mediaPlayer.setVolume(0f, 0f)
                dialog.videoView?.start()
            }
            2 -> {
                val affirmStepFragment = listener as DeviceAffirmStepNormalFragment
                mediaPlayer.setVolume(0f, 0f)
                affirmStepFragment.videoView?.start()
            }
            else -> {
                // Any unknown type lands here and is treated as the guide fragment.
                val guideFragment = listener as DeviceGuideCatspringCheckInjectFragment
                mediaPlayer.setVolume(0f, 0f)
                // This host's videoView is not nullable, so start is called without a null check.
                guideFragment.videoView.start()
            }
        }
    }
}
