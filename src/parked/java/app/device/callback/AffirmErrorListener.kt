package app.device.callback

import android.media.MediaPlayer
import com.oblenor.feature.device.view.fragment.DeviceAffirmStepNormalFragment

class AffirmErrorListener(private val fragment: DeviceAffirmStepNormalFragment) : MediaPlayer.OnErrorListener{
    /**
     * Reloads the video while retries remain. After that it shows the placeholder (alpha 1).
     */
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        // With 2 retries left (the fragment's initialStep), two errors reload the video and the
        // third shows the placeholder again.
        if (fragment.initialStep > 0) {
            fragment.loadVideo()
            fragment.initialStep--
        } else {
            fragment.placeholder?.alpha = 1f
        }
        // Returning true marks the error handled, so MediaPlayer does not also invoke its
        // completion listener.
        return true
    }
}
