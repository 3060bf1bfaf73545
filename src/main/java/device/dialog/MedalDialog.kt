/*
 * Shows a full-screen medal image loaded from imageUrl through ImageLoader, falling back to a
 * fixed drawable on error. online must be set before the first show; it picks which of two image
 * views is shown and loaded. Clicks on the second image or on the close button dismiss the dialog.
 */
package device.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.melvilia.R
import app.image2.ImageLoader
import app.image2.ImageSource

class MedalDialog(context: Context) : BaseDialog2(context), View.OnClickListener {

    var medalImage: ImageView? = null
    var newMedalImage: ImageView? = null
    var closeButton: ImageView? = null
    var online = false

    var imageUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_dialog_medal)
        // The window is sized to the full screen width and height after the content is set, so the
        // layout covers the whole screen.
        val attributes = window!!.attributes
        attributes.width = ScreenUtil.getScreenWidth()
        attributes.height = ScreenUtil.getScreenHeight()
        window!!.attributes = attributes

        medalImage = findViewById(R.id.dialog_medal_img)
        newMedalImage = findViewById(R.id.dialog_medal_img2)
        closeButton = findViewById(R.id.dialog_medal_close)

        newMedalImage?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)

        // Only newMedalImage gets the click listener, so in the offline case only the close button
        // dismisses.
        if (online) {
            medalImage?.visibility = View.GONE
            newMedalImage?.visibility = View.VISIBLE
            newMedalImage?.let {
                ImageLoader.fromContext(context)
                    .load(ImageSource(imageUrl).resolveSource())
                    .error(R.drawable.common_appwidget_online_icon)
                    .into(it)
            }
        } else {
            medalImage?.visibility = View.VISIBLE
            newMedalImage?.visibility = View.GONE
            medalImage?.let {
                ImageLoader.fromContext(context)
                    .load(ImageSource(imageUrl).resolveSource())
                    .error(R.drawable.common_appwidget_online_icon)
                    .into(it)
            }
        }

    }

    // Both the medal image and the close button dismiss; the dismiss listener then acts on the result.
    override fun onClick(v: View) {
        dismiss()
    }
}
