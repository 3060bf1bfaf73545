/*
 * Starts a muted guide video once the player is prepared. It picks the host by type in the same
 * way as VideoCompletionListener: 0 for the calibration activity, 1 for VideoDialog, 2 for the
 * affirm step fragment, and any other value for the inject-check guide fragment.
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
 class VideoPreparedListener(
    private val listener: View.OnCreateContextMenuListener,
    private val type: Int
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        // Unlike the completion listener, no saved or seek position is reset here; each branch
        // only mutes the player and starts the view.
        when (type) {
            0 -> {
                // A type that does not match the listener's real class makes this cast throw
                // ClassCastException.
                val deviceCalibrationActivity = listener as DeviceCalibrationActivity
                mediaPlayer.setVolume(0f, 0f)

                deviceCalibrationActivity.videoView?.start()
            }
            1 -> {
                val dialog = listener as VideoDialog
                mediaPlayer.setVolume(0f, 0f)
                dialog.videoView?.start()
            }
            2 -> {
                val affirmStepFragment = listener as DeviceAffirmStepNormalFragment
                mediaPlayer.setVolume(0f, 0f)
                affirmStepFragment.videoView?.start()
            }
            else -> {
                // The else branch also takes any unknown type, so such values are treated as the
                // guide fragment.
                val guideFragment = listener as DeviceGuideCatspringCheckInjectFragment
                mediaPlayer.setVolume(0f, 0f)
                guideFragment.videoView.start()
            }
        }
    }

}
