/*
 * Runnable that carries one deferred UI action, picked by kind, together with a target object, a
 * payload and a boolean flag. The constructors fill these four fields, and run() casts target and
 * data to the types that the chosen kind expects, so a kind paired with the wrong objects ends in
 * ClassCastException. Kind 0 shows a loading dialog on an activity, kinds 1 and 2 show or hide the
 * keyboard on the two verification screens, kind 3 may request a medal on the device detail
 * screen, and every other kind fills the calibration guide views.
 */
package calibrate

import android.view.View
import android.view.WindowManager
import app.device.model2.DeviceGuideStep
import app.device.model2.DeviceViewState
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.account.view.fragment.LoginVerifyFragment
import com.oblenor.feature.account.view.fragment.VerifyPhoneFragment
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.feature.device.view.fragment.DeviceU11CalibrateFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.LoadingDialogBuilder
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.io.Serializable
import kotlin.jvm.internal.Ref

class CalibrationTask : Runnable {
    // Selects which deferred UI action run() performs
    @JvmField
    val kind: Int
    /**
     * Object the action works on; its type depends on kind, as does the meaning of the flag field
     * below.
     */
    @JvmField
    val target: Any?
    @JvmField
    val flag: Boolean
    /**
     * Payload: a message String, a Ref.ObjectRef holding an edit view, a DeviceViewState or a
     * DeviceGuideStep, depending on kind.
     */
    @JvmField
    val data: Serializable?

    constructor(fragment: DeviceU11CalibrateFragment?, imperial: Boolean, guide: DeviceGuideStep?) {
        // Kind 4 has no branch of its own in run(); it falls into the else branch that fills the
        // calibration views.
        kind = 4
        target = fragment
        flag = imperial
        data = guide
    }

    /**
     * General form: the caller picks kind, so target and data must match what run() casts them to
     * for that kind.
     */
    constructor(target: Any?, data: Serializable?, flag: Boolean, type: Int) {
        kind = type
        this.target = target
        this.data = data
        this.flag = flag
    }

    /**
     * Matches kinds 1 and 2, which cast data to Ref.ObjectRef and use focus as the gate for
     * touching the keyboard.
     */
    constructor(focus: Boolean, fragment: BaseCompatFragment?, editText: Ref.ObjectRef<*>?, type: Int) {
        kind = type
        flag = focus
        target = fragment
        data = editText
    }

    override fun run() {
        when (kind) {
            0 -> {
                // run is inline, so a bare return inside its lambda leaves run() of this task, not
                // just the lambda.
                run {
                    val activity = target as BaseCompatActivity
                    val msg = data as String?
                    if (activity.isFinishing) {
                        // A finishing activity gets no dialog.
                        return
                    }
                    // The dialog is built once and kept on the activity; after that, later tasks
                    // only show it again, so their message and flag no longer apply.
                    if (activity.loadingDialog == null) {
                        val builder = LoadingDialogBuilder(activity)
                        builder.style = LoadingDialogBuilder.STYLE_LOADING
                        if (!StringUtils.isEmpty(msg)) {
                            builder.message = msg
                        }
                        activity.loadingDialog = builder.build(flag)
                        // Passing FLAG_ALT_FOCUSABLE_IM as both value and mask sets just that bit,
                        // changing how the dialog window deals with the input method.
                        activity.loadingDialog!!.window?.setFlags(
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        )
                    }
                    // Avoids calling show() on a dialog that is already showing.
                    if (!activity.loadingDialog!!.isShowing) {
                        activity.loadingDialog!!.show()
                    }
                }
            }
            1 -> {
                run {
                    val fragment = target as LoginVerifyFragment
                    val edit = data as Ref.ObjectRef<*>
                    if (!flag) {
                        return
                    }
                    // The keyboard is left alone while the help or voice dialog is showing; a null
                    // dialog counts as not showing.
                    if (fragment.helpDialog?.isShowing == true || fragment.voiceDialog?.isShowing == true) {
                        return
                    }
                    // A null element hides the keyboard on the fragment's activity; a non-null
                    // element must be a View, or the cast fails.
                    val editText = edit.element
                    if (editText != null) {
                        KeyboardUtil.showKeyboard(editText as View)
                    } else {
                        KeyboardUtil.hideKeyboard(fragment.requireActivity())
                    }
                }
            }
            2 -> {
                run {
                    val fragment = target as VerifyPhoneFragment
                    val edit = data as Ref.ObjectRef<*>
                    if (!flag) {
                        return
                    }
                    // Same as kind 1, except that the bind dialog takes the place of the voice
                    // dialog.
                    if (fragment.helpDialog?.isShowing == true || fragment.bindDialog?.isShowing == true) {
                        return
                    }
                    val editText = edit.element
                    if (editText != null) {
                        KeyboardUtil.showKeyboard(editText as View)
                    } else {
                        KeyboardUtil.hideKeyboard(fragment.requireActivity())
                    }
                }
            }
            3 -> {
                run {
                    val fragment = target as DeviceDetailFragment
                    val info = data as DeviceViewState
                    LogUtil.d("isvisible--:{},init is {}", fragment.visibleToUser, info.initStep)
                    // Three gates in order: the fragment is visible, the state has no supply level
                    // warning, then flag is true; the medal is requested only when all three pass.
                    if (!fragment.visibleToUser) {
                        return
                    }
                    if (fragment.hasSupplyLevelWarning(info)) {
                        return
                    }
                    if (!flag) {
                        return
                    }
                    fragment.requestMedalIfNeeded()
                }
            }
            else -> {
                run {
                    val fragment = target as DeviceU11CalibrateFragment
                    val guide = data as DeviceGuideStep
                    // flag true selects the second init title, false the first.
                    fragment.titleView?.text = StringUtils.getString(
                        if (flag) R.string.device_calibrate_init_title_2 else R.string.device_calibrate_init_title_1,
                        null)
                    // Stores the guide step on stepView under the id_view_data tag key.
                    fragment.stepView?.setTag(R.id.id_view_data, guide)
                    // These views are only ever made visible here; this task never hides them.
                    fragment.stepView?.visibility = View.VISIBLE
                    fragment.footerView?.visibility = View.VISIBLE
                }
            }
        }
    }
}
