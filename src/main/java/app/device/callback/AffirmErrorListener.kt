package app.device.callback

import android.media.MediaPlayer
import com.oblenor.feature.device.view.fragment.DeviceAffirmStepNormalFragment

class AffirmErrorListener(private val fragment: DeviceAffirmStepNormalFragment) : MediaPlayer.OnErrorListener{
    /**
     * Reloads the video while retries remain. After that the placeholder shows again.
     */
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        // With retryCount 2, two errors reload the video and the third shows the placeholder.
        if (fragment.retryCount > 0) {
            fragment.loadVideo()
            fragment.retryCount--
        } else {
            fragment.placeholder?.alpha = 1f
        }
        // Returning true marks the error handled, so MediaPlayer does not also invoke its
        // completion listener.
        return true
    }
}
