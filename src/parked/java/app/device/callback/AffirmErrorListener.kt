package app.device.callback

import android.media.MediaPlayer
import com.oblenor.feature.device.view.fragment.DeviceAffirmStepNormalFragment

class AffirmErrorListener(private val fragment: DeviceAffirmStepNormalFragment) : MediaPlayer.OnErrorListener{
    /**
     * Replays the voice while retries remain. After that it sets alpha to 1.
     */
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        // With retryCount 2, two errors replay the voice and the third sets alpha.
        if (fragment.retryCount > 0) {
            fragment.playVoice()
            fragment.retryCount--
        } else {
            fragment.alphaView?.alpha = 1f
        }
        // Returning true marks the error handled, so MediaPlayer does not also invoke its
        // completion listener.
        return true
    }
}
