/*
 * Lets the user name the device during setup and, on confirm, sends the name and then step 1. The
 * device comes from the host DeviceGuideActivity, and a DeviceViewBinding presenter wraps a new
 * DeviceRepository. Tapping the edit icon swaps the read-only name row for the EditText and opens
 * the soft keyboard. Tapping confirm checks the name length: a name that is too short shows a
 * toast. A valid name calls updateName, and the result is flat-mapped through a SwitchMapper that
 * carries a DeviceReportLambda for step 1, then subscribed by RenameStepSubscriber. A text watcher
 * and an editor-action listener also report to this fragment as the user types.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account.dialog.EditorActionListener
import app.callback.OnlineListener
import app.device.callback.DeviceGuideCatSpringRenameTextWatcher
import app.device.model.Device
import app.device.subscriber.DeviceReportLambda
import app.device.subscriber.DeviceViewBinding
import app.device.subscriber.RenameStepSubscriber
import app.device.subscriber.SwitchMapper
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.melvilia.R
import app.device.controller.DeviceRepository

class DeviceGuideCatSpringU31RenameFragment : BaseCompatFragment(), OnlineListener {
    var nameEdit: EditText? = null
    @JvmField
    var nameText: TextView? = null
    var nameLayout: LinearLayout? = null
    private var confirmButton: Button? = null
    private var editIcon: ImageView? = null
    private var device: Device? = null
    private var presenter: DeviceViewBinding? = null

    /**
     * The length is counted in String characters, untrimmed. For example, " a" (space plus letter)
     * has length 2 and passes, while "a" has length 1 and fails.
     */
    private val minNameLength = 2

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_device_guide_cat_spring_u31_rename, parent, false)

        nameEdit = view.findViewById(R.id.device_guide_u31_rename_edit)
        nameText = view.findViewById(R.id.device_guide_u31_rename_content)
        nameLayout = view.findViewById(R.id.device_guide_u31_rename_content_ly)
        confirmButton = view.findViewById(R.id.device_guide_u31_rename_confirm)
        editIcon = view.findViewById(R.id.device_guide_u31_rename_edit_icon)
        confirmButton?.setText(getString(R.string.next))
        // Sets the field non-focusable first. The setEditMode(true) call below turns focus back
        // on, so the view is returned in edit mode.
        setEditMode(false)

        // The device is read once, at view creation. The cast throws if the host is not a
        // DeviceGuideActivity.
        device = (activity as DeviceGuideActivity).device
        presenter = DeviceViewBinding(this, DeviceRepository(RemindManager(), RemindRepository()))

        // Makes the field focusable, requests focus and moves the cursor to the end of any
        // existing text.
        setEditMode(true)
        editIcon?.setOnClickListener(this)
        // Both the edit icon and the confirm button send clicks to onClick below, which tells them
        // apart by view id.
        confirmButton?.setOnClickListener(this)

        nameEdit?.apply {
            addTextChangedListener(DeviceGuideCatSpringRenameTextWatcher(this@DeviceGuideCatSpringU31RenameFragment))
            // The 2 is passed to EditorActionListener as given. Its meaning is defined in that
            // class.
            setOnEditorActionListener(EditorActionListener(this@DeviceGuideCatSpringU31RenameFragment, 2))
        }

        return view
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        val leftView = rootView?.findViewById<View>(R.id.ui_topbar_item_left_back)
        leftView?.visibility = View.INVISIBLE
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_persionalization
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id
        when {
            id == R.id.device_guide_u31_rename_edit_icon -> {
                nameLayout?.visibility = View.GONE
                nameEdit?.visibility = View.VISIBLE
                // Puts the cursor after the last character. For an empty or missing text this is
                // position 0.
                nameEdit?.setSelection(nameEdit?.text?.length ?: 0)
                nameEdit?.setCursorVisible(true)
                // KeyboardUtil is given the activity. requireActivity throws if the fragment is
                // detached.
                requireActivity().let { KeyboardUtil.showSoftInput(it) }
                setEditMode(true)
            }

            id == R.id.device_guide_u31_rename_confirm -> {
                val nameval = nameEdit?.text.toString()
                // With minNameLength at 2, "ab" is sent and "a" shows the device_name_min toast.
                if (nameval.length >= minNameLength) {
                    // If either the device or the presenter is null, the click does nothing and
                    // shows no message.
                    device?.let { dev ->
                        presenter?.let { prs ->
                            val deviceId = dev.id
                            val groupId = dev.groupId
                            LogUtil.d("updateName deviceId:{} groupId :{} name:{} step:{}", deviceId, groupId, nameval, 1)
                            val repository = prs.repository
                            val deviceNameObservable = repository.updateName(deviceId, nameval)
                            // Builds the follow-up step report for this device with step 1.
                            val reportLambda = DeviceReportLambda(prs, deviceId, 1)
                            // updateName runs first. Each value it emits is flat-mapped through
                            // SwitchMapper into the report stream, and RenameStepSubscriber
                            // receives the combined result. Both casts are unchecked.
                            deviceNameObservable
                                .flatMap(SwitchMapper(20, reportLambda) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>)
                                .subscribe(RenameStepSubscriber(prs, repository) as io.reactivex.Observer<Any?>)
                        }
                    }
                } else {
                    ToastHelper.showShortToastRes(R.string.device_name_min)
                }
            }
        }
    }

    /**
     * Edit mode turns on focus in both touch and key modes, then takes focus and puts the cursor
     * at the end. Leaving edit mode only turns focusability off.
     */
    private fun setEditMode(editMode: Boolean) {
        if (editMode) {
            nameEdit?.isFocusableInTouchMode = true
            nameEdit?.isFocusable = true
            nameEdit?.requestFocus()
            nameEdit?.setSelection(nameEdit?.text?.length ?: 0)
        } else {
            nameEdit?.isFocusable = false
            nameEdit?.isFocusableInTouchMode = false
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
