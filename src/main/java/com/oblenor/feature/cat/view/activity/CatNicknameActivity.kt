/*
 * Lets the user edit a cat's nickname and hands it back to the calling screen as an activity
 * result. onCreate reads the starting nickname from the launching intent through NicknameStation,
 * fills the input with it, adds a disabled confirm button to the top bar and attaches a
 * CatNicknameWatcher that is given this activity. When the confirm item is clicked, onClick puts
 * the nickname field into a result Intent under ApiConstants.NICKNAME_KEY, sets RESULT_OK and
 * leaves the screen.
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
import com.oblenor.common.router.cat.NicknameStation
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.common.widget.Toolbar
import com.oblenor.lib.ui.widget.TopBarLayout
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.holder.ApiConstants
import app.support.TextSizeUtil
import cat.ui.CatNicknameWatcher

class CatNicknameActivity : BaseCompatActivity() {

    val minLength = 2
    val maxLength = 10
    var nicknameInput: CleanableEditText? = null
    var warnView: TextView? = null
    var confirmButton: Button? = null
    var nickname: String? = ""

    override fun getTitleResId(): Int {
        return R.string.cat_nickname_title
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The soft keyboard comes up on first show only when the input already holds text, so a
        // screen opened with a nickname is ready to edit at once.
        if (!StringUtils.isEmpty(nicknameInput?.text)) {
            KeyboardUtil.showSoftInput(nicknameInput!!)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.ui_topbar_item_rgiht -> {
                // The result carries the nickname field, not the input's current text; in this
                // file that field is written only in onCreate, from the intent.
                val it = Intent()
                it.putExtra(ApiConstants.NICKNAME_KEY, nickname)
                setResult(Activity.RESULT_OK, it)
                goBack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cat_activity_nickname)
        val station = NicknameStation()
        station.parseIntent(intent)
        nickname = station.nickname
        val toolbar: TopBarLayout = findViewById<Toolbar>(R.id.toolbar)
        nicknameInput = findViewById(R.id.edit_nickname)
        if (!StringUtils.isEmpty(nickname)) {
            nicknameInput?.setText(nickname)
            // Puts the cursor after the prefilled text; for "Momo" the selection index is 4.
            nicknameInput?.setSelection(nickname?.length!!)
        }
        warnView = findViewById(R.id.tv_warn)
        nicknameInput?.setIsPhoneFormat(false)

        confirmButton = toolbar.topBar.addRightButton()
        confirmButton?.setOnClickListener(navClickListener)
        TextSizeUtil.setScaledTextSize(confirmButton, 16.0f)


        // The two-argument Resources.getColorStateList exists only from API 23, so older devices
        // go through ContextCompat instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            confirmButton?.setTextColor(resources?.getColorStateList(R.color.common_selector_yellow, null))
        } else {
            confirmButton?.setTextColor(ContextCompat.getColorStateList(this, R.color.common_selector_yellow))
        }
        // The button is disabled before the watcher is attached, and nothing in this file turns it
        // back on.
        confirmButton?.isEnabled = false
        nicknameInput?.addTextChangedListener(CatNicknameWatcher(this))
    }
}
