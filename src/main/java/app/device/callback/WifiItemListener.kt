/*
 * Handles taps on the Wi-Fi list of DeviceWifiFragment. Both tap kinds cancel the fragment's
 * pending timeout task and read the item's data tag. They reuse or recreate the fragment's
 * DeviceWifiDialog before filling it in. A network row carries a WifiNetwork tag, while the help
 * rows carry string resource ids. A long tap always opens the dialog for a network. A short tap
 * opens it only when the network's password is empty, and otherwise hands the network straight to
 * onPasswordInput.
 */
package app.device.callback

import android.view.View
import app.device.model2.WifiNetwork
import app.list.OnItemClickListener
import app.routes.WebRoutes
import app.support.AppInfo
import com.oblenor.feature.device.view.fragment.DeviceWifiFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.DeviceWifiDialog

class WifiItemListener(
    private val fragment: DeviceWifiFragment
) : OnItemClickListener {

    override fun onItemLongClick(position: Int, itemView: View?): Boolean {
        // The timeout is cancelled first, so it cannot fire while the user is choosing a network.
        AppInfo.getMainHandler().removeCallbacks(fragment.timeoutTask)
        val tag = itemView?.getTag(R.id.id_data)
        if (tag is WifiNetwork) {
            LogUtil.d("select wifi:{} rssi:{}", tag.ssid, tag.rssi)
            // The dialog is rebuilt when missing or when its SSID field is enabled, so a network
            // pick never reuses a manual-entry dialog.
            if (fragment.loadingDialog2 == null) {
                val context = fragment.context
                fragment.loadingDialog2 = context?.let { DeviceWifiDialog(it) }
            } else if (fragment.loadingDialog2?.ssidEdit?.isEnabled == true) {
                val context = fragment.context
                fragment.loadingDialog2 = context?.let { DeviceWifiDialog(it) }
            }
            val ssid = tag.ssid
            if (ssid != null) {
                fragment.loadingDialog2?.setWifiInfo(position, ssid, tag.passwd)
                fragment.loadingDialog2?.show()
            }
        }
        // Returns true for every long tap, even when the tag is not a network.
        return true
    }

    override fun onItemClick(position: Int, itemView: View?) {
        val tag = itemView?.getTag(R.id.id_data)
        AppInfo.getMainHandler().removeCallbacks(fragment.timeoutTask)
        if (tag is WifiNetwork) {
            if (fragment.loadingDialog2 == null) {
                val context = fragment.context
                fragment.loadingDialog2 = context?.let { DeviceWifiDialog(it) }
            } else if (fragment.loadingDialog2?.ssidEdit?.isEnabled == true) {
                val context = fragment.context
                fragment.loadingDialog2 = context?.let { DeviceWifiDialog(it) }
            }
            LogUtil.d("select wifi:{} rssi:{}", tag.ssid, tag.rssi)
            val ssid = tag.ssid
            if (ssid != null) {
                fragment.loadingDialog2?.setWifiInfo(position, ssid, tag.passwd)
            }
            // A network with a non-empty passwd skips the dialog and calls onPasswordInput with
            // that password; an empty one opens the dialog to ask for it.
            if (StringUtils.isEmpty(tag.passwd)) {
                val ssid = tag.ssid
                if (ssid != null) {
                    fragment.loadingDialog2?.show()
                }
            } else {
                val ssid = tag.ssid
                if (ssid != null) {
                    fragment.onPasswordInput(position, ssid, tag.passwd)
                }
            }
        } else if (tag == R.string.device_wifi_help_ap) {
            // The help page URL comes from the network manager's server address for the
            // device_wifi_help key.
            WebRoutes.webStation().also { it.url = AppInfo.getNetworkManager().getServerAddress("device_wifi_help") }.start(fragment.requireContext())
        } else if (tag == R.string.device_wifi_help_manual) {
            if (fragment.loadingDialog2 == null) {
                val context = fragment.context
                fragment.loadingDialog2 = context?.let { DeviceWifiDialog(it) }
            } else if (!fragment.loadingDialog2?.ssidEdit?.isEnabled!!) {
                val context = fragment.context
                fragment.loadingDialog2 = context?.let { DeviceWifiDialog(it) }
            }
            // Manual entry starts with an empty SSID and password at the tapped position.
            fragment.loadingDialog2?.setWifiInfo(position, "", "")
            fragment.loadingDialog2?.show()
        }
    }
}
