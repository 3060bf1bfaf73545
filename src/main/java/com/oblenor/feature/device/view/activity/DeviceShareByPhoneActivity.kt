/*
 * Collects up to five phone numbers to share a device with and passes them to
 * DeviceSharePhonePresenter. The phones list is the single source for the RecyclerView: add,
 * delete and confirm clicks all change or read it, and then call notifyDataSetChanged so the rows
 * are bound again from it. Each bound row gets a ShareByPhoneTextWatcher that holds the activity
 * and the row's position, plus a delete tag that holds the same position. updateConfirmEnabled has
 * to run again after the list changes so that the confirm button matches the rows.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.MediaListener
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.feature.device.presenter.DeviceSharePhonePresenter
import com.oblenor.feature.device.view.viewholder.DeviceShareByPhoneHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.controller.DeviceRepository
import app.device.listener.ShareByPhoneTextWatcher
import app.device.model2.DeviceShareItem
import app.device.model2.DeviceSharePhone
import app.remind.RemindManager
import app.remind.RemindRepository
import java.util.LinkedList

class DeviceShareByPhoneActivity : BaseCompatActivity(), MediaListener {

	private var phoneRecycler: RecyclerView? = null
	private var addLayout: LinearLayout? = null
	private var confirmButton: Button? = null
	private var presenter: DeviceSharePhonePresenter? = null

	/**
	 * Rows shown by the adapter. onWindowFirstShow seeds one empty entry, and the add button stops
	 * at five entries.
	 */
	val phones = LinkedList<DeviceShareItem>()
	override fun getTitleResId(): Int = R.string.device_group_title

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.device_activity_share_group_by_phone)
		phoneRecycler = findViewById(R.id.rv_phone)
		addLayout = findViewById(R.id.ll_add)
		confirmButton = findViewById(R.id.btn_confirm)
		addLayout?.setOnClickListener(this)
		confirmButton?.setOnClickListener(this)

		phoneRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
		phoneRecycler?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

			val activity = this@DeviceShareByPhoneActivity

			override fun getItemCount(): Int = phones.size

			override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
				// A row whose holder is not a DeviceShareByPhoneHolder is left unbound.
				kotlin.run {
					if (holder !is DeviceShareByPhoneHolder) return@run
					val item = phones[position]
					val watcher = ShareByPhoneTextWatcher(holder, activity, position)
					val deleteVis = if (item.showDelete) View.VISIBLE else View.GONE
					val deleteView = holder.delete
					val phoneView = holder.phone
					deleteView.visibility = deleteVis
					phoneView.addTextChangedListener(watcher)
					deleteView.setOnClickListener(activity)
					phoneView.setOnClickListener(activity)
					// The delete branch of onClick reads this tag back to find which entry to
					// remove, so the tag must match the bound position.
					deleteView.setTag(R.id.id_view_holder, position)

					// When the stored phone is empty, the field keeps the text it was inflated
					// with.
					if (!StringUtils.isEmpty(item.phone)) {
						phoneView.setText(item.phone)
					}
					// 默认取消焦点，点击输入框时再获取焦点
					phoneView.isFocusable = false
				}
			}

			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
				val holder = DeviceShareByPhoneHolder(
					LayoutInflater.from(parent.context).inflate(R.layout.device_activity_share_phone_item, parent, false)
				)
				// Marks the holder as not recyclable, so RecyclerView keeps it out of its shared
				// pool for reuse.
				holder.setIsRecyclable(false)
				return holder
			}

		}

		presenter = DeviceSharePhonePresenter(
			this,
			DeviceRepository(RemindManager(), RemindRepository())
		)
	}

	override fun onWindowFirstShow() {
		super.onWindowFirstShow()
		kotlin.run {
			// A row is seeded only while the list is still empty, so showing the window again does
			// not add another blank entry.
			if (phones.isNotEmpty()) return@run
			phones.add(DeviceShareItem("", false))
			phoneRecycler?.adapter?.notifyDataSetChanged()
		}
	}

	override fun onClick(v: View?) {
		super.onClick(v)
		val viewId = v?.id
		kotlin.run {
			if (viewId == R.id.ll_add) {
				// 最多 5 个号码
				if (phones.size == 5) return@run

				// With four rows, a tap adds a fifth and the next line hides the add button. With
				// five rows, the early return above skips all of this.
				phones.add(DeviceShareItem("", false))
				addLayout?.visibility = if (phones.size == 5) View.GONE else View.VISIBLE
				updateConfirmEnabled()
				// Only the first row hides its delete icon. For three rows the flags become false,
				// true, true.
				phones.forEachIndexed { index, item -> item.showDelete = index != 0 }
				phoneRecycler?.adapter?.notifyDataSetChanged()
				KeyboardUtil.hideSoftInput(this)
			} else if (viewId == R.id.iv_delete) {
				// A view without the tag ends the click here.
				val position = v?.getTag(R.id.id_view_holder) ?: return
				if (position is Int) {
					val index = position.toInt()
					// The tag was set at bind time, so it is checked against the current size
					// before anything is removed.
					if (index < phones.size) {
						phones.removeAt(index)
						updateConfirmEnabled()
						// After a delete the size is at most four, so this always shows the add
						// button again.
						addLayout?.visibility = if (phones.size == 5) View.GONE else View.VISIBLE
						phones.forEachIndexed { index, item -> item.showDelete = index != 0 }
						phoneRecycler?.adapter?.notifyDataSetChanged()
						KeyboardUtil.hideSoftInput(this)
					}
				}
			} else if (viewId == R.id.et_phone) {
				if (v is EditText) {
					// Bound fields start out non-focusable. A click turns focus back on and opens
					// the keyboard for typing.
					v.requestFocus()
					v.isFocusableInTouchMode = true
					v.isFocusable = true
					v.isCursorVisible = true
					KeyboardUtil.showSoftInput(v)
				}
			} else if (viewId == R.id.btn_confirm) {
				LogUtil.d("phones is {}", phones)
				val target = LinkedList<DeviceSharePhone>()
				// Each row becomes a DeviceSharePhone that carries its phone and countryCode, in
				// list order.
				phones.forEach { item ->
					target.add(DeviceSharePhone(item.phone, item.countryCode))
				}
				presenter?.shareDevice(target)
			}
		}
	}

	fun updateConfirmEnabled() {
		// The button is enabled only when at least one row exists and every row has at least 11
		// characters. For example, "12345678901" passes, while "1234" or an empty list disables
		// the button.
		val isEnable = if (phones.isEmpty()) false else phones.all {
			!StringUtils.isEmpty(it.phone) && it.phone.length >= 11
		}
		confirmButton?.isEnabled = isEnable
	}

	override fun onStop() {
		super.onStop()
		// Closes the keyboard whenever the screen leaves view.
		KeyboardUtil.hideSoftInput(this)
	}
}
