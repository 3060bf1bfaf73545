/*
 * Shows a bottom-anchored, full-size dialog with a DividingRuleView ruler for picking a cat's
 * weight, shown in a label beside it. currentWeight holds the value in tenths of the displayed
 * unit. The ruler is scrolled to that value on creation, and a RulerViewHolder built from this
 * dialog is attached as the ruler's display holder. On save, the value goes to the host activity's
 * catProfile, then to the presenter when editing an existing cat or to activity.updateWeight in
 * add mode. Every click dismisses the dialog, while back presses and outside touches do not, and
 * save does nothing until host is set.
 */
package app.cat.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.support.ToastHelper
import cat.ui.CatSettingsHost
import com.oblenor.feature.cat.view.widget.DividingRuleView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.melvilia.R

class CatWeighDialog(context: Context) : BaseDialog2(context, R.style.CustomDialog), View.OnClickListener {

    var weightRuler: DividingRuleView? = null
    var cancelView: TextView? = null
    var saveView: TextView? = null
    var weightNumView: TextView? = null
    var host: CatSettingsHost? = null

    /**
     * In tenths of the displayed unit: 35 is shown as "3.5KG". The value -1 makes the ruler start
     * at 0.
     */
    var currentWeight = 35

    init {
        LogUtil.d("CatWeighDialog")
    }

    override fun show() {
        super.show()
        LogUtil.d("show")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        // Window attributes are set before setContentView so the dialog fills the screen and sits
        // at the bottom.
        if (getWindow() != null) {
            val params = getWindow()?.getAttributes()
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.MATCH_PARENT
            params?.gravity = Gravity.BOTTOM
            getWindow()?.setAttributes(params)
        }

        setContentView(R.layout.cat_dialog_weight)

        val layer = findViewById<FrameLayout>(R.id.cl_root)
        // Forces the root frame to the full screen width whatever the layout declares.
        layer.layoutParams.width = ScreenUtil.getScreenWidth()


        cancelView = findViewById<TextView>(R.id.tv_cancel)
        saveView = findViewById<TextView>(R.id.tv_save)
        weightNumView = findViewById<TextView>(R.id.tv_weight_num)
        weightRuler = findViewById<DividingRuleView>(R.id.dividing_rule)

        if (weightRuler != null) {
            // The scroll distance is the value's offset minus the first item's offset, so the
            // ruler ends up showing currentWeight, or 0 when it is -1.
            if (currentWeight != -1) {
                // 滚动尺子到当前体重的位置
                weightRuler?.smoothScrollBy(DividingRuleView.computeOffset(currentWeight, weightRuler!!)-DividingRuleView.getFirstItemOffset(weightRuler!!), 0, null, 100)
            } else {
                weightRuler?.smoothScrollBy(DividingRuleView.computeOffset(0, weightRuler!!)-DividingRuleView.getFirstItemOffset(weightRuler!!), 0, null, 100)
            }

        }

        // Label text is currentWeight / 10 with a "KG" suffix: 35 gives "3.5KG".
        weightNumView?.setText((currentWeight / 10f).toString() + "KG")
        weightRuler?.valueDisplayHolder = RulerViewHolder(this)
        saveView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)

        // Together with onKeyDown swallowing back, this leaves the save and cancel views as the
        // only ways to close the dialog.
        setCancelable(false)


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //do nothing
        } else {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onClick(v: View?) {

        if (v != null && v.id == R.id.tv_save) {
            val settingsHost = host
            if (settingsHost != null) {
                val activity = settingsHost.activity
                // A zero or negative weight only shows a tip; the dialog is still dismissed
                // afterwards.
                if (currentWeight <= 0) {
                    ToastHelper.show(activity.getString(R.string.cat_setting_weight_zero_tip))
                } else {
                    // Stored as currentWeight × 100: 35 becomes 3500, and that stored value is
                    // what gets passed on.
                    activity.catProfile.setWeight(currentWeight * 100)
                    val addMode = activity.isAddMode()
                    val catInfo = activity.catProfile
                    // In edit mode the weight is sent through the presenter with the cat's id, and
                    // nothing is sent if there is no presenter; add mode updates the activity
                    // only.
                    if (!addMode) {
                        val presenter = activity.presenter
                        if (presenter != null) {
                            val catId = catInfo.getId()
                            presenter.updateRealWeight(catInfo.getWeight(), catId)
                        }
                    } else {
                        activity.updateWeight(catInfo.getWeight())
                    }
                }
            }
        }
        // Runs for every click, including cancel, the zero-weight tip and a missing host.
        dismiss()
    }
}
