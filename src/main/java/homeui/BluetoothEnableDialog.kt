/*
 * Answers the Bluetooth enable request. Allowing shows a short toast from a string resource, and
 * refusing only writes a debug log line. Neither case keeps any state.
 */
package homeui

import app.support.BluetoothListener
import app.support.ToastHelper
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

/**
 * Result of the debug entry that asks the user to turn Bluetooth on.
 */
class BluetoothEnableDialog : BluetoothListener {
    override fun onAllow() {
        ToastHelper.showShortToastRes(R.string.home_mine_item_bluetooth_test_2)
    }

    override fun onForbid() {
        LogUtil.d("bluetooth enable refused")
    }
}
