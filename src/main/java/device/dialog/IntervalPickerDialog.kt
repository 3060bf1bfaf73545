/*
 * Lets the user pick an interval on a wheel and keeps the choice in currentValue. unitType decides
 * the list: 3 gives hours, 4 gives minutes in steps of ten, and other positive types give minutes
 * thinned out above 15. Zero or less gives bare counts. A selection converts its label back to
 * seconds for positive types, or to the plain number otherwise. Each focus gain selects the item
 * matching currentValue, so minValue must be set before the first show, and currentValue and title
 * before focus arrives.
 */
package device.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import manager.DeviceManager
import com.contrarywind.view.WheelView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import java.util.LinkedList

class IntervalPickerDialog(context: Context?, val unitType: Int) : BaseDialog(context) {
    companion object {
        /**
         * Index handed to the cancel button's listener; confirm passes 1.
         */
        private const val INDEX_NONE = 0
    }

    var wheelView: WheelView? = null

    var intervalListener: PageSelectListener? = null

    var titleView: TextView? = null
    var minValue: Int = 1
    /**
     * Seconds for positive unitType and a plain count otherwise. In the default minute list, 300
     * preselects 5 minutes.
     */
    var currentValue: Int = 300
    val items: MutableList<String> = LinkedList()

    var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.device_dialog_interval_picker)
        titleView = findViewById(R.id.tv_title);
        setCancelable(false)

        findViewById<View>(R.id.btn_cancel).setOnClickListener(DismissDelayClickListener(this, INDEX_NONE))
        val confirmView = findViewById<Button>(R.id.btn_confirm)
        confirmView.setOnClickListener(DismissDelayClickListener(this,1))
        val mDeviceConnected: Boolean = DeviceManager.getInstance().isConnected()
        val deviceModel: String = DeviceManager.getInstance().getCurrentDevice().getModel()
        // Confirm styling depends on the connection and the current device model. When
        // disconnected, or on a model not listed, the layout's styling stays.
        if (mDeviceConnected && "u30" == deviceModel) {
            confirmView.setBackgroundResource(R.drawable.common_blue_selector)
            confirmView.setTextColor(ColorUtils.getColor(R.color.colorWhite))
        } else if (("u10" == deviceModel || "u11" == deviceModel) && mDeviceConnected) {
            confirmView.setBackgroundResource(R.drawable.common_yellow_selector)
            confirmView.setTextColor(ColorUtils.getColor(R.color.common_btn_text))
        } else if (mDeviceConnected && "u31" == deviceModel) {
            confirmView.setBackgroundResource(R.drawable.common_blue_shadow_btn_bg)
            confirmView.setTextColor(ColorUtils.getColor(R.color.colorWhite))
        }
        wheelView = findViewById(R.id.wv_min);

        val unitSuffix: String
        // 间隔时间
        if (unitType > 0) {
            if (unitType == 3) {
                unitSuffix = StringUtils.getString(R.string.hour_unit, null)
                for (i in 1..12) {
                    items.add(i.toString() + unitSuffix)
                }
            } else if (unitType == 4) {
                unitSuffix = StringUtils.getString(R.string.minute_unit, null)
                // Gives 20, 30, 40, 50 and 60 minutes.
                for (i in 20..60 step 10) {
                    items.add(i.toString() + unitSuffix)
                }
            } else {
                unitSuffix = StringUtils.getString(R.string.minute_unit, null)
                // With minValue 1 this yields 1 to 15, then 20, 25 and 30, then 40, 50 and 60: 21
                // items. A higher minValue drops the smaller entries.
                for (i in 1..60) {
                    if (i >= minValue) {
                        if (i <= 15) {
                            items.add(i.toString() + unitSuffix)
                        } else if (i <= 30) {
                            if (i % 5 == 0) {
                                items.add(i.toString() + unitSuffix)
                            }
                        } else if (i <= 60) {
                            if (i % 10 == 0) {
                                items.add(i.toString() + unitSuffix)
                            }
                        }
                    }
                }
            }
        } else {
            unitSuffix = ""
            // Counts 1 to 6 are added only when no items were supplied beforehand, so a caller may
            // fill items itself.
            if (items.isEmpty()) {
                for (i in 1..6) {
                    items.add(i.toString())
                }
            }
        }

        wheelView?.setTextColorCenter(ColorUtils.getColor(R.color.common_text_level_1))
        wheelView?.setTextColorOut(ColorUtils.getColor(R.color.device_picker_outside_text))
        wheelView?.setLineSpacingMultiplier(2.4f)
        wheelView?.setTextSize(24f)
        wheelView?.setItemsVisibleCount(5)
        wheelView?.setAlphaGradient(false)
        wheelView?.setGravity(Gravity.CENTER)
        wheelView?.setCyclic(false)
        wheelView?.setAdapter(ArrayWheelAdapter(items))
        wheelView?.setDividerColor(ColorUtils.getColor(R.color.colorTransparent))
        wheelView?.setOnItemSelectedListener { index ->
            if (unitType > 0) {
                // The suffix is stripped to recover the number. A label of 2 hours becomes 2 *
                // 3600 = 7200, and 15 minutes becomes 900.
                val unit: String = items[index].replace(unitSuffix, "")
                currentValue = if (unitType == 3) {
                    Integer.valueOf(unit) * 3600
                } else {
                    Integer.valueOf(unit) * 60
                }
            } else {
                val stringValue: String = items[index]
                currentValue = stringValue.toInt()
            }
        }
    }

    override fun show() {
        super.show()
        LogUtil.d("show");
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed and never dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (unitType > 0) {
                if (unitType == 3) {
                    val unit = StringUtils.getString(R.string.hour_unit, null)
                    for (i in items.indices) {
                        val value = items[i]
                        // The label is rebuilt from currentValue, so 7200 matches the 2-hour
                        // entry. A value with no matching label selects nothing and leaves the
                        // wheel where it was.
                        if (value == (currentValue / 3600).toString() + unit) {
                            wheelView?.setCurrentItem(i)
                            LogUtil.d("currentItem:{}", i)
                            break
                        }
                    }
                } else {
                    val unit = StringUtils.getString(R.string.minute_unit, null)
                    for (i in items.indices) {
                        val value = items[i]
                        if (value == (currentValue / 60).toString() + unit) {
                            wheelView?.setCurrentItem(i)
                            LogUtil.d("currentItem:{}", i)
                            break
                        }
                    }
                }
            } else {
                // Here currentValue is compared as a bare count, so the default 300 matches none
                // of 1 to 6.
                for (i in items.indices) {
                    val value = items[i]
                    if (value == currentValue.toString()) {
                        wheelView?.setCurrentItem(i)
                        LogUtil.d("currentItem:{}", i)
                        break
                    }
                }
            }
        }
        // The title is applied on every focus change, gained or lost.
        if (!StringUtils.isEmpty(title)) {
            titleView?.text = title
        }
    }
}
