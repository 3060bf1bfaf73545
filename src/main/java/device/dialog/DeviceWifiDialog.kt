/*
 * Collects Wi-Fi credentials. onCreate uses the password layout when `ssid` is already set and the
 * SSID-entry layout otherwise, so setWifiInfo must run before the first show() for the layout
 * choice to see it. setWifiInfo always stores ssid, passwd and position, and copies them into the
 * views only once they are bound. On each focus gain the dialog posts a delayed PasswordInputTask
 * to the field still to be filled and re-applies a pending warning. Confirm posts
 * PasswordInputTask code 2 to the main handler, and the confirm button starts disabled.
 */
package device.dialog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.support.AppInfo
import app.support.VersionComparator
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.DeviceUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceWifiDialog(context: Context) : BaseDialog2(context, R.style.CustomDialog), View.OnClickListener, View.OnLongClickListener {

    var cancelButton: Button? = null
    @JvmField
    var confirmButton: Button? = null
    @JvmField
    var ssidEdit: CleanableEditText? = null
    var passwordEdit: CleanableEditText? = null
    var selectCheck: CheckBox? = null
    var closeView: ImageView? = null
    var titleView: TextView? = null
    @JvmField
    var warnView: TextView? = null
    /**
     * Read once in onCreate to pick the layout and to lock the SSID field; the default "" selects
     * SSID entry.
     */
    @JvmField
    var ssid: String? = ""
    @JvmField
    var passwd: String = ""
    var position: Int? = 0
    /**
     * Set by showWarn and checked on every focus gain, so the warning is applied again each time
     * the window regains focus.
     */
    @JvmField
    var showWarnPending = false

    init {
        LogUtil.d("DeviceResetDialog")
    }

    fun setWifiInfo(index: Int, ssid: String?, passwd: String) {
        // The password is logged as a fixed mask, never its value.
        LogUtil.d("ssid:{} passwd:{} position:{}", ssid, "***", index)
        if (StringUtils.isEmpty(ssid)) {
            // No-op
        } else if (titleView != null) {
            ssidEdit?.setText(ssid)
            if (StringUtils.isEmpty(passwd)) {
                passwordEdit?.setText("")
                passwordEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                selectCheck?.isChecked = true
                // Moves the cursor to the end after setText, which otherwise leaves it at the
                // start.
                passwordEdit?.let { it.setSelection(it.length()) }
            } else {
                passwordEdit?.setText(passwd)
                passwordEdit?.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordEdit?.let { it.setSelection(it.length()) }
                selectCheck?.isChecked = true
                passwordEdit?.let { it.setSelection(it.length()) }
            }
        }
        this.ssid = ssid
        this.passwd = passwd
        this.position = index
    }

    fun showWarn() {
        // Calls the base show() directly, so on a first show onCreate runs (and clears the flag)
        // before it is set to true on the next line.
        super.show()
        LogUtil.d("show warn")
        showWarnPending = true
        passwordEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        selectCheck?.isChecked = true
        // The cursor is placed only when there is text to move past.
        if (!StringUtils.isEmpty(passwordEdit?.text)) {
            passwordEdit?.let { it.setSelection(it.length()) }
        }
        warnView?.visibility = View.VISIBLE
        warnView?.setText(R.string.device_wifi_show_warn)
    }

    override fun dismiss() {
        // The soft keyboard is hidden from both fields while they are still attached, before the
        // base dismiss removes the window.
        ssidEdit?.let { KeyboardUtil.hideSoftInput(it) }
        passwordEdit?.let { KeyboardUtil.hideSoftInput(it) }
        super.dismiss()
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_confirm) {
            AppInfo.getMainHandler().post(PasswordInputTask(this, 2))
        } else if (view?.id == R.id.btn_cancel) {
            dismiss()
        } else if (view?.id == R.id.cb_select) {
            // getInstance() returns a shared singleton, so reference equality shows whether the
            // password is currently visible; each tap flips visibility and the checkbox together.
            if (passwordEdit?.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                passwordEdit?.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordEdit?.let { it.setSelection(it.length()) }
                selectCheck?.isChecked = false
            } else {
                passwordEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                selectCheck?.isChecked = true
                passwordEdit?.let { it.setSelection(it.length()) }
            }
        } else if (view?.id == R.id.iv_close) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        // On API 26 with DeviceUtil.isSpecialRom(), the whole view tree is excluded from autofill;
        // importantForAutofill exists only from API 26 on.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && DeviceUtil.isSpecialRom()) {
            window?.decorView?.let {
                it.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
            }
        }
        // The layout is inflated before any findViewById; ids missing from the chosen layout
        // return null, hence the null-safe calls throughout.
        if (!StringUtils.isEmpty(ssid)) {
            setContentView(R.layout.device_dialog_wifi_input_passwd)
        } else {
            setContentView(R.layout.device_dialog_wifi_input_ssid)
        }
        titleView = findViewById(R.id.tv_title)
        ssidEdit = findViewById(R.id.edit_ssid)
        warnView = findViewById(R.id.tv_warn)
        cancelButton = findViewById(R.id.btn_cancel)
        confirmButton = findViewById(R.id.btn_confirm)
        passwordEdit = findViewById(R.id.edit_passwd)
        selectCheck = findViewById(R.id.cb_select)
        closeView = findViewById(R.id.iv_close)

        // The close icon is hidden but still wired, so it responds only if something makes it
        // visible.
        closeView?.visibility = View.INVISIBLE
        closeView?.setOnClickListener(this)
        selectCheck?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
        confirmButton?.isEnabled = false
        setCancelable(false)

        if (!StringUtils.isEmpty(ssid)) {
            ssidEdit?.isEnabled = false
            ssidEdit?.setText(ssid)
            warnView?.visibility = View.INVISIBLE
            showWarnPending = false
        } else {
            ssidEdit?.isEnabled = true
            warnView?.visibility = View.VISIBLE
        }

        // The watchers are attached after the SSID text is set but before the password text below,
        // so only the password setText reaches its watcher.
        ssidEdit?.addTextChangedListener(PasswordInputWatcher(this))
        passwordEdit?.addTextChangedListener(WifiInputWatcher(this))

        // An empty password starts masked with the box unchecked; a preset one starts visible with
        // the box checked.
        if (StringUtils.isEmpty(passwd)) {
            passwordEdit?.setText("")
            passwordEdit?.transformationMethod = PasswordTransformationMethod.getInstance()
            selectCheck?.isChecked = false
            passwordEdit?.let { it.setSelection(it.length()) }
        } else {
            passwordEdit?.setText(passwd)
            passwordEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            selectCheck?.isChecked = true
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }

    override fun onLongClick(view: View?): Boolean {
        LogUtil.d("deviceWifiDialog is onLongClick")
        // The long click is consumed only on API 26 with isSpecialRom(); elsewhere false lets the
        // default long-press behavior go ahead.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O && DeviceUtil.isSpecialRom()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // The `!!` throws NullPointerException if ssidEdit was not found. A locked SSID
            // (preset) sends code 0 via the password field after 300 ms; an editable one sends
            // code 1 via the SSID field.
            if (!ssidEdit?.isEnabled!!) {
                passwordEdit?.postDelayed(PasswordInputTask(this, 0), 300L)
            } else {
                ssidEdit?.postDelayed(PasswordInputTask(this, 1), 300L)
            }
            
            ssidEdit?.let {
                // As written needsPasswordWarn() returns true, so an editable SSID field always
                // shows the no-password text here.
                if (it.isEnabled && needsPasswordWarn()) {
                    warnView?.visibility = View.VISIBLE
                    warnView?.setText(R.string.device_wifi_show_no_passwd)
                }
            }
            
            if (showWarnPending) {
                showWarn()
            }
        }
    }

    override fun show() {
        super.show()
        LogUtil.d("show")
    }

    companion object {
        /**
         * The left operand compares a non-null literal with null and is true, so || short-circuits
         * and compareVersion is not evaluated.
         */
        @JvmStatic
        fun needsPasswordWarn(): Boolean {
            return null != "u10" || VersionComparator.compareVersion(null, "1.3.3") >= 0
        }
    }
}
