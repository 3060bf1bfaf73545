/*
 * Lets the user enter a cat's weight and returns it to the caller as an integer result. onCreate
 * adds a disabled confirm button to the top bar and attaches a CatWeightTextWatcher that is given
 * this activity. When the confirm item is clicked, onClick converts the weight field and sends it
 * under ApiConstants.WEIGHT_KEY with RESULT_OK before leaving the screen.
 */
package com.oblenor.feature.cat.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.cat.WeightStation
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.common.widget.Toolbar
import com.oblenor.lib.ui.widget.TopBarLayout
import com.oblenor.melvilia.R
import device.holder.ApiConstants
import app.support.TextSizeUtil
import cat.ui.CatWeightTextWatcher

class CatWeightActivity : BaseCompatActivity() {

    val maxWeight = 23000
    var weightInput: CleanableEditText? = null
    var warnView: TextView? = null
    var confirmButton: Button? = null
    var weight: String? = ""

    override fun getTitleResId(): Int {
        return R.string.cat_weight_update
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.ui_topbar_item_rgiht -> {
                val it = Intent()
                // Multiplies the entered number by 1000 and truncates toward zero, so "4.5" gives
                // 4500 and "4.5557" gives 4555. weight must hold numeric text: an empty string, or
                // a null that toString turns into "null", makes toFloat throw
                // NumberFormatException.
                val realWeight = (weight.toString().toFloat()*1000).toInt()
                it.putExtra(ApiConstants.WEIGHT_KEY, realWeight)
                setResult(Activity.RESULT_OK, it)
                goBack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cat_activity_weight)
        val toolbar: TopBarLayout = findViewById<Toolbar>(R.id.toolbar)
        weightInput = findViewById(R.id.edit_weight)
        warnView = findViewById(R.id.tv_warn)
        weightInput?.setIsPhoneFormat(false)

        confirmButton = toolbar.topBar.addRightButton()
        confirmButton?.setOnClickListener(navClickListener)
        TextSizeUtil.setScaledTextSize(confirmButton, 16.0f)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            confirmButton?.setTextColor(ContextCompat.getColorStateList(this, R.color.common_selector_yellow))
        } else {
            confirmButton?.setTextColor(ContextCompat.getColorStateList(this, R.color.common_selector_yellow))
        }
        // The button starts disabled, and nothing in this file enables it again.
        confirmButton?.isEnabled = false
        weightInput?.addTextChangedListener(CatWeightTextWatcher(this))

        val station = WeightStation()
        station.parseIntent(intent)
    }


}
