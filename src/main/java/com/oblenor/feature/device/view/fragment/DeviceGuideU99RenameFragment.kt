/*
 * Guide step where the user renames the device before moving on. createContentView looks up the
 * views, takes device and guide info from the hosting DeviceGuideActivity and builds a
 * RepoViewHolder over a new DeviceRepository. Tapping the edit icon swaps the static name row for
 * the text field. Tapping confirm checks the name length, sends updateName and chains the
 * follow-up request through SwitchMapper, with RenameGuideSubscriber receiving the outcome. Text
 * changes and editor actions go to DeviceRenameTextWatcher and EditorActionListener, both given
 * this fragment.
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
import app.callback.RecordListener
import app.device.callback.DeviceRenameTextWatcher
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.DeviceUpdateFunction
import app.device.subscriber.RenameGuideSubscriber
import app.device.subscriber.RepoViewHolder
import app.device.subscriber.SwitchMapper
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.melvilia.R

class DeviceGuideU99RenameFragment : BaseCompatFragment(), RecordListener {
    var renameEdit: EditText? = null
    @JvmField
    var nameText: TextView? = null;
    var nameLayout: LinearLayout? = null;
    private var confirmButton: Button? = null;
    private var editIcon: ImageView? = null;

    var deviceInfo: Device? = null
    var guideInfo: DeviceDetail? = null
    private var presenter: RepoViewHolder? = null

    /**
     * Names shorter than this many characters are rejected with a toast.
     */
    private val minNameLength: Int = 2;

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View {
        val contentView =
            inflater.inflate(R.layout.device_fragment_guide_u99_rename, container, false);
        renameEdit = contentView?.findViewById(R.id.ed_rename)
        nameText = contentView?.findViewById(R.id.tv_name)
        nameLayout = contentView?.findViewById(R.id.lv_name)
        confirmButton = contentView?.findViewById(R.id.btn_confirm)
        editIcon = contentView?.findViewById(R.id.iv_name_icon)
        confirmButton?.text = getString(R.string.next)
        setEditMode(false);
        val activity: DeviceGuideActivity = getActivity() as DeviceGuideActivity;
        deviceInfo = activity.device
        guideInfo = activity.info
        presenter =
            RepoViewHolder(this, DeviceRepository(RemindManager(), RemindRepository()))
        // Edit mode was switched off above and is now switched on, so the field ends up focusable,
        // focused and with the cursor at the end.
        setEditMode(true);
        editIcon?.setOnClickListener(topBarClickListener)
        confirmButton?.setOnClickListener(topBarClickListener)

        renameEdit?.addTextChangedListener(DeviceRenameTextWatcher(this))

        renameEdit?.setOnEditorActionListener(EditorActionListener(this, 3));
        return contentView;
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        rootView.findViewById<View>(R.id.ui_topbar_item_left_back)?.visibility =
            View.INVISIBLE;

    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_persionalization
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_name_icon -> {
                nameLayout?.visibility = View.GONE
                renameEdit?.visibility = View.VISIBLE
                // Puts the cursor after the last character so typing appends to the current name.
                renameEdit?.let { it.setSelection(it.text?.length ?: DEFAULT_VALUE) }
                renameEdit?.isCursorVisible = true
                KeyboardUtil.showSoftInput(requireActivity())
                setEditMode(true)
            }
            R.id.btn_confirm -> {

                val deviceName = renameEdit?.text.toString()
                // Only the length is checked and nothing is trimmed. E.g. "A" gets the toast,
                // while "AB" or two spaces is sent.
                if (deviceName.length >= minNameLength) {
                    val deviceInfo = this.deviceInfo
                    val rapateDataRequst = this.presenter
                    // If either is missing, the tap does nothing: no request and no toast.
                    if (deviceInfo != null && rapateDataRequst != null) {
                        val deviceId = deviceInfo.id;
                        val groupId = deviceInfo.groupId
                        LogUtil.d("updateName deviceId:{} groupId :{} name:{} step:{}", deviceId, groupId, deviceName, 1);
                        // updateName goes out first, and only its emissions are flat-mapped into
                        // the follow-up call. A failed rename therefore skips the follow-up, and
                        // its error goes straight to the subscriber. The unchecked casts let the
                        // mapper and subscriber take any item type, so a mismatch shows up only at
                        // runtime.
                        rapateDataRequst.repository.updateName(deviceId, deviceName)
                            .flatMap(
                                SwitchMapper(
                                    21,
                                    DeviceUpdateFunction(
                                        rapateDataRequst,
                                        deviceId,
                                        groupId,
                                        1
                                    )
                                ) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>
                            )
                            .subscribe(
                                RenameGuideSubscriber(
                                    rapateDataRequst,
                                    rapateDataRequst.repository
                                ) as io.reactivex.Observer<Any?>
                            )
                    }
                } else {
                    ToastHelper.showShortToastRes(R.string.device_name_min)
                }
            }
        }
    }


    /**
     * Turning edit mode on also requests focus and moves the cursor to the end; turning it off
     * only removes focusability and leaves focus where it is.
     */
    fun setEditMode(edit: Boolean) {
        if (edit) {
            renameEdit?.isFocusableInTouchMode = true
            renameEdit?.isFocusable = true
            renameEdit?.requestFocus()
            renameEdit?.let { it.setSelection(it.text?.length ?: DEFAULT_VALUE) }
        } else {
            renameEdit?.isFocusable = false
            renameEdit?.isFocusableInTouchMode = false
        }
    }


    companion object {
        /**
         * Cursor position used when the field's text is null.
         */
        private const val DEFAULT_VALUE = 0
    }
}
