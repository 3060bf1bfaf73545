/*
 * Dialog that shows the labels of a key-to-label map in a wheel and, on confirm, writes the chosen
 * key and label into the feedback activity. The map is split into parallel ids and contents lists.
 * Wheel selections arrive through a WebCallbackAdapter wrapping this dialog and update selectedKey
 * and selectedContent, which default to the first entry.
 */
package app.feedback.ui2

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import com.contrarywind.view.WheelView
import app.settings.feedback.FeedbackActivityHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R
import java.util.LinkedHashMap
import java.util.LinkedList

/**
 * 问题描述滚轮
 */
class WheelPickerDialog(context: Context?, list: LinkedHashMap<Int, String>) :
    BaseDialog(context), View.OnClickListener {

    private var wheelView: WheelView? = null

    var selectedKey: Int = 0

    var selectedContent: String = ""

    val contents = LinkedList<String>()

    val ids = LinkedList<Int>()

    init {
        // A LinkedHashMap iterates in insertion order, so wheel index i matches ids[i] and
        // contents[i].
        for (k in list) {
            ids.add(k.key)
            contents.add(k.value)
        }
    }

    var listener: FeedbackActivityHolder? = null

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_confirm -> {
                // With no listener set, confirm only dismisses the dialog without changing the
                // activity.
                listener?.apply {
                    val settingsFeedbackActivity =
                        activity
                    settingsFeedbackActivity.selectedKey = selectedKey
                    settingsFeedbackActivity.costValueView?.text = selectedContent
                }
                dismiss()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.settings_dialog_problem)
        setCancelable(true)
        wheelView = findViewById(R.id.wv_reason)
        findViewById<View>(R.id.btn_confirm).setOnClickListener(this)
        // Indexing [0] needs a non-empty map. show() below skips an empty dialog, so onCreate,
        // which Dialog runs on first show, is not reached in that case.
        selectedKey = ids[0]
        selectedContent = contents[0]
        wheelView?.setTextColorCenter(ColorUtils.getColor(R.color.common_text_level_1))
        wheelView?.setTextColorOut(ColorUtils.getColor(R.color.settings_picker_outside_text))
        wheelView?.setLineSpacingMultiplier(2.0f)
        wheelView?.setTextSize(18f)
        wheelView?.setAlphaGradient(false)
        wheelView?.setGravity(Gravity.CENTER)
        wheelView?.setCyclic(false)
        wheelView?.adapter = com.bigkoo.pickerview.adapter.ArrayWheelAdapter(contents)
        wheelView?.setDividerColor(ColorUtils.getColor(R.color.colorTransparent))
        wheelView?.setOnItemSelectedListener(WebCallbackAdapter(this))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming the back key here keeps back presses from reaching the base dialog's own
        // handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun show() {
        LogUtil.d("show")
        if (contents.isNotEmpty()) {
            super.show()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
