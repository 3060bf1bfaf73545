/*
 * Shows a bitmap in the calibration activity's placeholder, which may be null and clears the
 * image.
 */
package app.device.listener

import android.graphics.Bitmap
import com.oblenor.feature.device.view.activity.DeviceCalibrationActivity

class PreviewImageRunnable(private val activity: DeviceCalibrationActivity, private val bitmap: Bitmap?,private val mode:Int):Runnable{
    override fun run() {
        if(mode == 0){
            // In mode 0 it acts only while resumed, and then also points videoView at
            // frameSourceUri. Other modes set the bitmap unconditionally.
            if (activity.resumed) {
                activity.placeholderView?.setImageBitmap(bitmap)
                activity.videoView?.setVideoURI(activity.frameSourceUri)
            }
        }else{
           activity.placeholderView?.setImageBitmap(bitmap)
        }

    }

}
