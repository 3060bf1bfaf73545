/*
 * Shows a single non-cyclic value wheel with the label "g" and Cancel and Confirm buttons. Callers
 * fill `items`, `currentIndex`, `title`, `unit` and `subtitle` before showing. onCreate reads the
 * list and the index once while it configures the wheel, and it wires the buttons to
 * DispenseDialogClickListener types 0 and 1. Wheel selections go through CallbackRouter with code
 * 20. The text fields are applied on each window focus gain, so values set after creation still
 * appear.
 */
package device.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.oblenor.common.widget.wheel.ValueWheelView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList

class DispensePickerDialog(context: Context?, type: Int) : BaseDialog(context) {

    var titleView: TextView? = null
    var unitView: TextView? = null
    var subtitleView: TextView? = null
    var wheelView: ValueWheelView? = null
    /**
     * Default selection is index 10, so `items` needs at least 11 entries for that default to
     * point at an item; onCreate passes it to the wheel once.
     */
    var currentIndex = 10
    /**
     * onCreate wraps this list in an ArrayWheelAdapter, so it must be filled before the first
     * show().
     */
    val items = LinkedList<String>()
    var title: String = ""
    var unit: String = ""
    var subtitle: String = ""
    var callback: IndexSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.device_dialog_dispense_picker)
        titleView = findViewById(R.id.tv_title)
        unitView = findViewById(R.id.tv_unit)
        subtitleView = findViewById(R.id.tv_subtitle)
        findViewById<View>(R.id.btn_cancel).setOnClickListener(DispenseDialogClickListener(this, 0))
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(DispenseDialogClickListener(this, 1))
        
        wheelView = findViewById(R.id.wv_dispense)
        wheelView?.setTextColorCenter(ColorUtils.getColor(R.color.common_text_level_1))
        wheelView?.setTextColorOut(ColorUtils.getColor(R.color.device_picker_outside_text))
        wheelView?.setLineSpacingMultiplier(2.4f)
        wheelView?.setTextSize(24f)
        // Five rows show at once, the selected one in the middle with two above and two below.
        wheelView?.setItemsVisibleCount(5)
        wheelView?.setAlphaGradient(false)
        // Right alignment keeps the numbers next to the "g" label.
        wheelView?.setGravity(Gravity.RIGHT)
        wheelView?.setCyclic(false)
        wheelView?.setTypeface(Typeface.DEFAULT)
        wheelView?.setCurrentItem(currentIndex)
        wheelView?.setLabel("g")
        wheelView?.setAdapter(ArrayWheelAdapter(items))
        // A transparent divider hides the selection lines while keeping the wheel's layout.
        wheelView?.setDividerColor(ColorUtils.getColor(R.color.colorTransparent))
        wheelView?.setOnItemSelectedListener(androidx.core.view.inputmethod.CallbackRouter(this, 20))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed, so only the two buttons close the dialog.
        return if (keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Only non-empty values replace the layout's default text; an empty title or unit
            // leaves the default shown.
            if (!StringUtils.isEmpty(title)) {
                titleView?.text = title
            }
            if (!StringUtils.isEmpty(unit)) {
                unitView?.text = unit
            }
            if (!StringUtils.isEmpty(subtitle)) {
                subtitleView?.visibility = View.VISIBLE
                subtitleView?.text = subtitle
            } else {
                // GONE rather than INVISIBLE, so an absent subtitle takes up no space.
                subtitleView?.visibility = View.GONE
            }
        }
    }

    override fun show() {
        super.show()
        LogUtil.d("show")
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
