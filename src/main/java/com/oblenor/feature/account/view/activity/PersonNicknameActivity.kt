/*
 * Screen that fills an edit box with the session user's nickname and adds a save button to the
 * toolbar. The button starts disabled, and the NicknameWatcher given this activity is attached
 * last. A click on the toolbar's right item finishes with RESULT_OK and the nickname field as the
 * extra.
 */
package com.oblenor.feature.account.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.account.listener.NicknameWatcher
import app.support.TextSizeUtil
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.common.widget.Toolbar
import com.oblenor.lib.ui.widget.TopBarLayout
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import session.UserSession
import util.RequestCodes

/**
 * Edits the user's nickname; confirm returns it to PersonActivity under RequestCodes.NICKNAME_EXTRA.
 */
class PersonNicknameActivity : BaseCompatActivity() {

    val minLength = 2
    val maxLength = 20
    var nicknameEdit: CleanableEditText? = null
    var warnText: TextView? = null
    var confirmButton: Button? = null
    var nickname: String? = ""

    override fun getTitleResId(): Int {
        return R.string.account_person_item_nickname
    }

    /**
     * Waits until the window is first shown, so the edit box is on screen before the keyboard is
     * asked for.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        nicknameEdit?.let { KeyboardUtil.showSoftInput(it) }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // super.onClick runs for every click; only the right toolbar item returns a result.
        if (v?.id == R.id.ui_topbar_item_rgiht) {
            val data = Intent()
            // The extra is the current value of the public nickname field; the edit box is not
            // read here.
            data.putExtra(RequestCodes.NICKNAME_EXTRA, nickname)
            setResult(Activity.RESULT_OK, data)
            goBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_nickname)
        nickname = UserSession.getInstance().user.nickname
        val toolbar: TopBarLayout = findViewById<Toolbar>(R.id.toolbar)
        nicknameEdit = findViewById(R.id.edit_nickname)
        nicknameEdit?.setIsPhoneFormat(false)
        if (!StringUtils.isEmpty(nickname)) {
            nicknameEdit?.setText(nickname)
            // Moves the cursor to the end of the prefilled text.
            nicknameEdit?.setSelection(nickname!!.length)
        }
        warnText = findViewById(R.id.tv_warn)

        confirmButton = toolbar.topBar.addRightButton()
        confirmButton?.setText(R.string.save)
        confirmButton?.setOnClickListener(this)
        TextSizeUtil.setScaledTextSize(confirmButton, 16.0f)
        confirmButton?.setTextColor(ContextCompat.getColorStateList(this, R.color.common_selector_yellow))
        // Enabled only by NicknameWatcher once the text is valid.
        confirmButton?.isEnabled = false
        // The watcher is added after setText, so the prefilled nickname never reaches it and the
        // button stays disabled until the user edits.
        nicknameEdit?.addTextChangedListener(NicknameWatcher(this))
    }
}
