/*
 * Shows a dialog where the user types a weight, with live checks done by WeightTextWatcher, which
 * reads and updates this dialog's public fields. The watcher copies the field text into
 * weightText, and a value set in weightText before onCreate prefills the field. On confirm, the
 * text is multiplied by 1000 and compared with maxWeight. If it is within range, a WeightTask is
 * posted to the main handler, and that task publishes the value and dismisses the dialog. The back
 * key is swallowed, so the dialog closes only through the close icon or a successful confirm.
 */
package app.cat.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.support.AppInfo
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class CatInputWeightDialog(context: Context) : BaseDialog2(context, R.style.CustomDialog), View.OnClickListener {

    /**
     * Compared against input × 1000, so any typed value above 23 is rejected: "23.1" gives 23100 >
     * 23000.
     */
    val maxWeight: Int = 23000

    var weightInput: EditText? = null

    var confirmButton: Button? = null

    var warnView: TextView? = null

    /**
     * Mirror of the field text, written by WeightTextWatcher.onTextChanged; setting it before the
     * dialog is created prefills the input.
     */
    var weightText = ""

    init {
        LogUtil.d("CatInputWeightDialog")
    }

    override fun show() {
        super.show()
        LogUtil.d( "show")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.cat_dialog_weight_input)

        confirmButton = findViewById(R.id.btn_confirm)
        weightInput = findViewById(R.id.et_weight)
        warnView = findViewById(R.id.iv_warn)
        val closeView = findViewById<ImageView>(R.id.iv_close)

        closeView?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
        // Confirm stays disabled until there is prefilled text or the watcher enables it.
        confirmButton?.setEnabled(false)

        if (!StringUtils.isEmpty(weightText)) {
            confirmButton?.setEnabled(true)
            weightInput?.setText(weightText)
            weightInput?.setSelection(weightText.length)
        }
        // The watcher is attached after the prefill setText, so a prefilled value skips the
        // watcher's checks and trimming.
        weightInput?.addTextChangedListener(WeightTextWatcher(this))
        KeyboardUtil.showSoftInput(weightInput!!)

    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.btn_confirm) {
            if (!StringUtils.isEmpty(weightInput?.text)) {
                LogUtil.d( "Weight:{}", weightInput?.text)
                // The text is scaled by 1000 before the range check and before it goes to
                // WeightTask: "4.5" becomes 4500f.
                val fWeight = weightInput?.text.toString().toFloat() * 1000
                if (fWeight > maxWeight) {
                    warnView?.setVisibility(View.VISIBLE)
                    warnView?.setText(R.string.cat_weight_dialog_warn)
                } else {
                    KeyboardUtil.hideSoftInput(weightInput!!)
                    // The publish and dismiss run later as a posted WeightTask with the
                    // SELECT_WEIGHT type, not inline in this click.
                    AppInfo.getMainHandler().post(WeightTask(fWeight, this, WeightTask.ActionType.SELECT_WEIGHT))
                }
            }
        } else if (v != null && v.id == R.id.iv_close) {
            dismiss()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes back presses so they cannot close the dialog; other keys keep
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // do nothing
        } else {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Shows the keyboard again whenever the dialog window regains focus.
        if (hasFocus) {
            KeyboardUtil.showSoftInput(weightInput!!)
        }
    }

}
