/*
 * Runs one maintenance action per execution, chosen by the integer mode given at construction. The
 * actions are clearing the message database, refreshing memory and storage figures, reporting
 * start-up, refreshing network info, refreshing the React mine config, uploading client info, or
 * finishing all activities and exiting; any mode above 8 or below 0 starts a BLE scan instead. The
 * instance holds no state besides mode. The BLE path reads its filters from the manager's scanner
 * config and does the idle check, start and state change under the lock of the shared scanner
 * holder, so only one scan can be active.
 */
package app.events

import agreement.AgreementDialog
import blecore.BleManagerHolder
import app.ble.ScanState
import blescan.BleScannerHolder
import blescan.ScanResultNotifier
import blescan.ScanTimeoutTask
import bleutils.BleLogConfig
import com.oblenor.melvilia.R
import com.melvilia.lib.crypto.XCryptoJNI
import com.oblenor.app.react.api.PageShowReactJsBridgeApi
import com.oblenor.common.database.UserDatabase
import com.oblenor.common.entity.ClientInfo
import com.oblenor.common.event.ProfileUpdateEvent
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.lib.utils.FileUtils
import com.oblenor.lib.utils.StringUtils
import app.support.AppInfo
import app.support.CrashReporter
import app.support.DeviceInfo
import app.support.LogUploader
import app.support.NetworkUtils
import app.support.UuidCallback
import session.UserSession
import kotlin.system.exitProcess

class AppMaintenanceTask(private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // dbDel is 0 when deleteAll returns normally and 1 when it throws. The exception
                // is logged and not rethrown, so the steps below still run.
                val dbDel = try {
                    UserDatabase.getInstance().getMessageDao().deleteAll()
                    0
                } catch (e: Exception) {
                    LogUtil.e(e)
                    1
                }
                // destroy runs whether or not the row delete succeeded.
                UserDatabase.destroy()
                // The user data directory is removed only when the row delete failed. On success
                // the files stay and only the message rows are gone.
                if (dbDel != 0) {
                    LogUtil.d("deleteDir:{}", AppInfo.getUserDataPath())
                    FileUtils.deleteDir(FileUtils.toFile(AppInfo.getUserDataPath()))
                }
            }

            1 -> {
                DeviceInfo.updateMemoryInfo()
                DeviceInfo.updateStorageInfo()
            }

            2 -> {
                DeviceInfo.updateMemoryInfo()
                DeviceInfo.updateStorageInfo()
            }

            3 -> CrashReporter.reportError("app_log_tag", "start_up")

            4 -> {
                val networkType = NetworkUtils.getNetworkType()
                LogUtil.d("networkType:{}", networkType)
                // Stores the freshly read network type on the shared device info, where
                // LogUploadListener reads it into each log record's network state.
                AppInfo.getDeviceInfo().networkType = networkType
                (EventBus.getProfileUpdateChannel() as ProfileUpdateEvent).onUpdatePublicIpInfo()
                AppInfo.ensureApp()
            }

            5 -> PageShowReactJsBridgeApi.refreshUserMineConfig()

            6 -> {}

            7 -> {
                // Builds the client description from app resources, device info, the current user
                // session and Build fields. orUnknown wraps the raw Build values. The object is
                // serialised with Gson and passed through encrypt2server, and the resulting
                // ciphertext is uploaded as the uuid.
                val clientInfo = ClientInfo()
                clientInfo.setAppName(StringUtils.getString(R.string.app_name, null))
                clientInfo.setAppVersionName(AppInfo.getDeviceInfo().getAppVersion())
                clientInfo.setAppVersionCode(AppInfo.getDeviceInfo().code.toString())
                clientInfo.setAppChannel(AppInfo.getDeviceInfo().getChannel())
                clientInfo.setUserInfoId(UserSession.getInstance().getUserId().toString())
                clientInfo.setUserInfoNickname(UserSession.getInstance().getUser().getName())
                clientInfo.setDeviceModel(AppInfo.orUnknown(android.os.Build.MODEL))
                clientInfo.setDeviceName(AppInfo.orUnknown(android.os.Build.BRAND))
                clientInfo.setDeviceVersion(AppInfo.getDeviceInfo().getOsVersion())
                clientInfo.setDeviceKernel(AppInfo.orUnknown(android.os.Build.MANUFACTURER))
                clientInfo.setDeviceUuid(AppInfo.getDeviceInfo().uuid)
                val uuidCiphertext = XCryptoJNI.encrypt2server(AppInfo.getGson().toJson(clientInfo))
                LogUploader.uploader.uploadUuid(uuidCiphertext, UuidCallback())
            }

            8 -> {
                val stack = Thread.currentThread().stackTrace
                // finishAll closes activities first, then exitProcess(0) ends the process, so
                // nothing after this branch runs.
                ActivityUtil.finishAll()
                exitProcess(0)
            }

            else -> startBleScan()
        }
    }

    companion object {
        /**
         * Starts a BLE scan, reporting onScanStarted(false) when Bluetooth is off or a scan is
         * already running.
         */
        private fun startBleScan() {
            // connectedDevice is cleared before any check, so it is reset even when the scan later
            // reports failure.
            val CLIENT = AppInfo.getNetworkManager().getCommandBus()
            CLIENT.connectedDevice = null
            val manager = BleManagerHolder.INSTANCE
            val callback = CLIENT.connector
            // A missing connector throws instead of reporting onScanStarted(false), because there
            // is no callback to report to.
            if (callback == null) throw IllegalArgumentException("BleScanCallback can not be Null!")

            if (!manager.isEnabled) {
                BleLogConfig.log("Bluetooth not enable!")
                callback.onScanStarted(false)
                return
            }

            // The filters and the timeout are read from the manager's scanner config before the
            // lock is taken.
            val config = manager.scanner
            val serviceUuids = config.uuids
            val names = config.names
            val name = config.name
            val flag = config.flag
            val outTime = config.timeout

            val holder = BleScannerHolder.instance
            // Holding the holder's lock makes the idle check, start and state change one step. A
            // second concurrent caller sees STATE_SCANNING and gets onScanStarted(false).
            synchronized(holder) {
                if (holder.state !== ScanState.STATE_IDLE) {
                    if (BleLogConfig.debug) {
                        LogUtil.w("scan action already exists, complete the previous scan action first")
                    }
                    callback.onScanStarted(false)
                    return
                }

                // The scanner receives the filters and callback before it is handed to startLeScan
                // as the listener.
                holder.scanner.start(names, name, flag, outTime, callback)
                val started =
                    manager.bluetoothAdapter.startLeScan(serviceUuids, holder.scanner)
                // When startLeScan returns false, the state goes back to idle so a later call can
                // try again.
                holder.state =
                    if (started) ScanState.STATE_SCANNING else ScanState.STATE_IDLE

                holder.scanner.run {
                    // Results from a previous scan are dropped and pending messages on both
                    // handlers removed, so a stale timeout or notification cannot act on this new
                    // scan.
                    results.clear()
                    handler.removeCallbacksAndMessages(null)
                    timeoutHandler.removeCallbacksAndMessages(null)
                    // A timeout task is posted only for a started scan with a positive timeout.
                    // With a timeout of 0, no timeout task is queued.
                    if (started && timeout > 0) {
                        val mTimeoutRunnable = ScanTimeoutTask(this)
                        handler.postDelayed(mTimeoutRunnable, timeout)
                    }
                    // The notifier is posted on every path that reaches this line and carries
                    // whether the scan actually started.
                    handler.post(ScanResultNotifier(this, started))
                }
            }
        }
    }
}
