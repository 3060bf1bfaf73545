/*
 * Shows the content string in an AdjustTextView. content is read only in onCreate, so it must be
 * set before the first show. Later changes reach the view only through contentView.
 */
package device.dialog

import android.content.Context
import android.os.Bundle
import com.oblenor.common.widget.AdjustTextView
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.melvilia.R

class TipDialog(context: Context) :
    BaseDialog2(context, R.style.CustomDialog) {

    var contentView: AdjustTextView? = null

    var content: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_dialog_tip)
        contentView = findViewById(R.id.tv_content)
        contentView?.setText(content)
        contentView!!.text = content

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

}
