/*
 * Lets the user pick one Bluetooth device from a list in a full-screen window anchored at the
 * bottom. showDevices opens the dialog and then hands it the list. Each row is a button tagged
 * with its UniBleDevice, and a tap passes that row to clickListener and closes the dialog. The
 * back key instead calls cancelListener and closes. Because dismiss clears clickListener, a caller
 * must set it again before each showing.
 */
package com.oblenor.feature.device.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.lib.utils.StringUtil
import com.oblenor.melvilia.R
import java.util.LinkedList
import util.RecyclerUtil

class DeviceSelectDialog(context: Context) : BaseDialog(context, R.style.CustomDialog),
    View.OnClickListener {
    private var recyclerView: RecyclerView? = null
    /**
     * Null until first shown. Plain show() resets it to an empty list, while showDevices replaces
     * it after opening.
     */
    private var devices: List<UniBleDevice>? = null
    var clickListener: View.OnClickListener? = null
    var cancelListener: DialogInterface.OnCancelListener? = null

    fun showDevices(
        devices: List<UniBleDevice>,
    ) {
        // Calls the base show directly, which skips this class's show override, so the list is not
        // reset to empty. onCreate runs during the first show, so the RecyclerView exists before
        // the refresh below.
        super.show()
        LogUtil.d("show devices:{}", devices)
        this.devices = devices
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing the listener makes it single-use: after reopening, a click reaches no listener
        // unless one is set again.
        clickListener = null
    }

    /**
     * v is the tapped row, whose tag holds its UniBleDevice, so the listener can read the chosen
     * device from v.tag.
     */
    override fun onClick(v: View?) {
        LogUtil.d("onClick:{}", v)
        clickListener?.onClick(v)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window fills the screen, with its content placed at the bottom.
        window?.apply {
            val wlp = window?.attributes
            wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp?.height = WindowManager.LayoutParams.MATCH_PARENT
            wlp?.gravity = Gravity.BOTTOM
            window?.setAttributes(wlp)
        }
        setContentView(R.layout.device_dialog_select)
        recyclerView = findViewById(R.id.rv_root)
        recyclerView?.layoutParams?.width = ScreenUtil.width()
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return devices?.size ?: 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                devices?.let {
                    val device = it[position]
                    holder.itemView.tag = device
                    if (holder.itemView is Button) {
                        // Picks the title by model. For example, model "u30" with modelProtocol
                        // "05" and name "A1" gives the u30_2 string shown as "title-A1". "u30"
                        // with any other protocol uses the catspring string, and any model not
                        // listed uses the unknown string.
                        val title: String = if (device.model == "u10" || device.model == "u11") {
                            StringUtil.getString(R.string.device_select_catta, null)
                        } else {
                            if (device.model == "u30") {
                                if (device.modelProtocol == "05") {
                                    StringUtil.getString(R.string.device_select_u30_2, null)
                                } else {
                                    StringUtil.getString(R.string.device_select_catspring, null)
                                }
                            } else if (device.model == "u31") {
                                StringUtil.getString(R.string.device_select_catspring_mini, null)
                            } else {
                                StringUtil.getString(R.string.device_select_unknown, null)
                            }
                        }
                        // If the chosen string is empty, the row shows only the device name.
                        if (StringUtil.isEmpty(title)) {
                            (holder.itemView as Button).text = device.device.name
                        } else {
                            (holder.itemView as Button).text =
                                String.format("%s-%s", title, device.device.name)
                        }
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.device_dialog_item,
                    parent,
                    false
                )
                // Every row reports to the dialog itself, which forwards the click and dismisses.
                view.setOnClickListener(this@DeviceSelectDialog)
                return ViewHolder(view)
            }

        }
        RecyclerUtil.setup(recyclerView)
        recyclerView?.adapter?.notifyDataSetChanged()
        setCancelable(false)
    }

    /**
     * The dialog is not cancelable, so back is handled here: it reports a cancel to
     * cancelListener, dismisses and consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.d("keyCode:{} action:{}", keyCode, event.action)
            cancelListener?.onCancel(this)
            dismiss()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun show() {
        super.show()
        /**
         * Opening with plain show leaves the list empty. Only showDevices fills it.
         */
        devices = LinkedList<UniBleDevice>()
    }
}
