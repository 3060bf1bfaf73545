/*
 * Makes each MediaPlayer it is attached to loop once preparation finishes.
 */
package device.wifi;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	@Override
	public final void onPrepared(MediaPlayer mp) {
		mp.setLooping(true);
	}

}
