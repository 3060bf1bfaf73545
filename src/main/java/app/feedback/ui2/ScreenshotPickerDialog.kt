/*
 * Dialog that collects reply text and up to maxImageCount images. imageList feeds the grid adapter
 * built in onCreate; the camera and album callbacks insert images before its trailing add
 * placeholder and then call refreshImages, which drops the placeholder once the limit is reached.
 * The send button and every image cell share one ShotItemClickListener of kind 0, while close has
 * its own of kind 1, and each cell carries its position as a view tag for that listener.
 */
package app.feedback.ui2

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PermissionDialog
import app.feedback.model.PendingImage
import app.image2.ImageLoader
import app.image2.ImageSource
import app.support.ImageCapture
import app.support.MediaPicker
import com.oblenor.feature.settings.view.viewholder.SettingsImageViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.utils.PermissionUtils
import com.oblenor.melvilia.R
import java.util.LinkedList

/**
 * Reply dialog of a feedback thread: a text box and a grid of up to maxImageCount screenshots,
 * taken with the camera or picked from the album, handed to callback on send.
 */
class ScreenshotPickerDialog(context: Context, val callback: ShotCallback) : BaseDialog(context) {

    /**
     * Receives the send button, tagged with the image list (R.id.id_data) and the text
     * (R.id.id_view_data).
     */
    fun interface ShotCallback {
        fun onShot(view: View)
    }

    /**
     * Also used as the grid's span count, so four cells fill one row.
     */
    val maxImageCount = 4

    /** Chosen images in order, then one uri-less placeholder while fewer than maxImageCount are held. */
    val imageList = LinkedList<PendingImage>()
    var inputView: TextView? = null
    var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    /** Camera or album choice, built on the first tap of the add cell. */
    var actionDialog: BaseDialog? = null
    var permissionDialog: PermissionDialog? = null
    var imageCapture: ImageCapture? = null
    var mediaPicker: MediaPicker? = null

    /** The typed text, sent with the images. */
    val data: String
        get() = inputView?.text?.toString() ?: ""

    /**
     * Below API 23 this is always true; from 23 on, both read and write storage permissions must
     * be granted.
     */
    fun hasStoragePermission(): Boolean {
        return Build.VERSION.SDK_INT < 23 || PermissionUtils.hasPermissions(
            context,
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
    }

    /**
     * Drops the trailing placeholder once maxImageCount images are held, then redraws the grid.
     */
    fun refreshImages() {
        // Example: [A, B, C, D, placeholder] has size 5 and a last entry without a uri, so the
        // placeholder goes and four images remain; [A, B, placeholder] is left as it is.
        if (imageList.size > maxImageCount && imageList.last.uri == null) {
            imageList.removeLast()
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.setting_dialog_suggest)
        setCancelable(true)
        // One listener of kind 0 serves the send button and every cell's image and delete views;
        // the close button gets a separate one of kind 1.
        val itemClickListener = ShotItemClickListener(this, 0)
        findViewById<View>(R.id.iv_close).setOnClickListener(ShotItemClickListener(this, 1))
        findViewById<View>(R.id.btn_send).setOnClickListener(itemClickListener)
        inputView = findViewById(R.id.edit_input)
        val screenshotList = findViewById<RecyclerView>(R.id.rv_screenshot)
        screenshotList.layoutManager = GridLayoutManager(context, maxImageCount)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = imageList.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                SettingsImageViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.settings_feedback_view_shot, parent, false)
                )

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder = holder as SettingsImageViewHolder
                val image = imageList[position]
                // Listeners and tags are set on every bind because holders are recycled and would
                // otherwise keep an earlier position.
                viewHolder.shotImage.setOnClickListener(itemClickListener)
                viewHolder.deleteImage.setOnClickListener(itemClickListener)
                // The position and the delete view travel as tags to the shared click listener.
                viewHolder.shotImage.setTag(R.id.position, position)
                viewHolder.shotImage.setTag(R.id.id_view, viewHolder.deleteImage)
                viewHolder.deleteImage.setTag(R.id.position, position)
                // Images added by the camera and album callbacks are marked selected, so those
                // cells show the delete view.
                viewHolder.deleteImage.visibility = if (image.selected) View.VISIBLE else View.GONE
                val uri: Uri? = image.uri
                if (uri != null) {
                    // The uri is resolved through ImageSource before loading, and a hint color
                    // shows until the image arrives.
                    ImageLoader.fromContext(viewHolder.itemView.context).load(ImageSource(uri).resolveSource())
                        .placeholder(R.color.colorWhiteHint).into(viewHolder.shotImage)
                } else {
                    // The placeholder is the add cell.
                    viewHolder.shotImage.setImageResource(R.drawable.common_add_icon)
                }
            }
        }
        screenshotList.adapter = adapter
        // The placeholder is added only when the list is empty, so only the first creation seeds
        // the add cell and any images already held are kept.
        if (imageList.isEmpty()) {
            imageList.add(PendingImage())
        }
        adapter?.notifyDataSetChanged()
    }
}
