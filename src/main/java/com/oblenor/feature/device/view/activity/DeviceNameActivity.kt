/*
 * Edits a device name and hands it back to the screen that started this one. onCreate takes the
 * current name from the intent through NameStation, prefills the edit field with the cursor at the
 * end, and adds a disabled right button to the toolbar. It then attaches a DeviceNameWatcher,
 * which receives this activity. A click on the right button returns deviceName under "key_name_id"
 * with RESULT_OK and goes back.
 */
package com.oblenor.feature.device.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.device.NameStation
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.common.widget.Toolbar
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.listener.DeviceNameWatcher

class DeviceNameActivity : BaseCompatActivity() {
    /**
     * The fields are nullable and start empty, because the views are looked up only in onCreate.
     */
    var rightButton: Button? = null
    var nicknameEdit: CleanableEditText? = null
    var deviceName: String? = ""
    var warnText: TextView? = null
    val minLength = 2
    val maxLength = 10

    override fun getTitleResId(): Int {
        return R.string.device_name_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_name)

        val station = NameStation()
        station.parseIntent(intent)
        deviceName = station.data

        val topBarLayout = findViewById<Toolbar>(R.id.toolbar)
        nicknameEdit = findViewById<CleanableEditText>(R.id.edit_nickname)
        if (!StringUtils.isEmpty(deviceName) && null != nicknameEdit) {
            nicknameEdit?.setText(deviceName)
            // This runs only after StringUtils.isEmpty reported a non-empty name. The cursor goes
            // after the last character.
            nicknameEdit?.setSelection(deviceName?.length!!)
        }
        warnText = findViewById<TextView>(R.id.tv_warn)

        nicknameEdit?.setIsPhoneFormat(false)

        // right button
        rightButton = topBarLayout.topBar.addRightButton()
        rightButton?.setOnClickListener(this.navClickListener)
        // The size is given in pixels, converted from 16 dp, so it follows screen density but not
        // the user's font scale.
        rightButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp(16f).toFloat())
        // Resources.getColorStateList taking a Theme exists only from API 23. Older versions go
        // through ContextCompat.
        if (Build.VERSION.SDK_INT >= 23) {
            rightButton?.setTextColor(resources?.let {
                it.getColorStateList(R.color.common_selector_yellow, theme)
            })
        } else {
            rightButton?.setTextColor(ContextCompat.getColorStateList(this, R.color.common_selector_yellow))
        }
        // The button starts disabled, and no code in this class enables it.
        rightButton?.isEnabled = false
        nicknameEdit?.addTextChangedListener(DeviceNameWatcher(this))
    }

    /**
     * The keyboard opens only if the field has text when the window first shows, after the window
     * is on screen.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        if (!StringUtils.isEmpty(nicknameEdit?.text)) {
            nicknameEdit?.let { KeyboardUtil.show(it) }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        // A null view gives a null id, which matches nothing. The result holds deviceName as it
        // stands at the moment of the click.
        if (id == R.id.ui_topbar_item_rgiht) {
            val intent = Intent()
            intent.putExtra("key_name_id", deviceName)
            setResult(Activity.RESULT_OK, intent)
            goBack()
        }
    }
}
