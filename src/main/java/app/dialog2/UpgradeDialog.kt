/*
 * Asks the user to install a new app version described by upgrade, which must be set before
 * show(). show() displays the dialog only when a new version exists and the strategy is not 0.
 * onCreate then shapes the dialog by strategy: 1 is optional, with the close icon and "later"
 * button visible, and 2 is forced, with both hidden. Each button records the current adjusted time
 * in the user cache under the same key, and the update button starts DownloadService with the
 * download URL and MD5.
 */
package app.dialog2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.oblenor.common.entity.VersionCheck
import com.oblenor.common.service.DownloadService
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.melvilia.R
import app.support.CacheHolder
import app.support.DateUtil
import app.support.ToastHelper

class UpgradeDialog(context: Context?) : BaseDialog2(context, R.style.CustomDialog), View.OnClickListener {
    var upgrade: VersionCheck? = null
    var closeIcon: ImageView? = null
    var nowButton: Button? = null
    var waitButton: Button? = null
    var content: TextView? = null

    override fun onClick(v: View?) {
        LogUtil.d("v:{}", v)
        val id = v?.id
        if (id == R.id.iv_close) {
            dismiss()
            CacheHolder.userCache.save(DateUtil.getAdjustedSeconds(), "user_last_upgrade_ts_", false);
        } else if (id == R.id.btn_now) { // 立即继续
            // For a forced update the dialog stays open and shows a toast instead, yet the
            // download below still starts.
            val forced = upgrade?.versionInfo?.strategy == 2
            if (!forced) {
                dismiss()
            } else {
                ToastHelper.showShortToastRes(R.string.home_upgrade_tips);
            }
            CacheHolder.userCache.save(DateUtil.getAdjustedSeconds(), "user_last_upgrade_ts_", false);

            if (upgrade != null) {
                // The service is started from the current activity's context, with the download
                // URL passed as key_uri and the checksum as key_data.
                val intent = Intent(ActivityRegistry.currentContext(), DownloadService::class.java)
                intent.putExtra("key_uri", upgrade!!.versionInfo.downloadUrl)
                intent.putExtra("key_data", upgrade!!.versionInfo.md5)
                ActivityRegistry.currentContext().startService(intent)
            }
        } else if (id == R.id.btn_wait) { // 之后再说
            dismiss()
            CacheHolder.userCache.save(DateUtil.getAdjustedSeconds(), "user_last_upgrade_ts_", false);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.home_dialog_upgrade);

        // 不允许点击外面
        setCancelable(false)

        closeIcon = findViewById(R.id.iv_close)
        nowButton = findViewById(R.id.btn_now)
        waitButton = findViewById(R.id.btn_wait)
        content = findViewById(R.id.tv_content)

        closeIcon?.setOnClickListener(this)
        nowButton?.setOnClickListener(this)
        waitButton?.setOnClickListener(this)

        if (upgrade != null && upgrade!!.hasNewVersion()) {
            val versionInfo = upgrade!!.versionInfo
            // Strategy 0 or any unknown value dismisses right after creation; only 1 and 2 keep
            // the dialog on screen.
            when (versionInfo.strategy) {
                0 -> dismiss()
                1 -> {
                    closeIcon?.visibility = View.VISIBLE
                    waitButton?.visibility = View.VISIBLE
                }
                2 -> {
                    closeIcon?.visibility = View.GONE
                    waitButton?.visibility = View.GONE
                }
                else -> dismiss()
            }
            content?.text = upgrade?.versionInfo?.updateContent
        }
    }

    override fun show() {
        if (upgrade != null && upgrade!!.hasNewVersion()) {
            val versionInfo = upgrade!!.versionInfo
            // Without a new version, or with strategy 0, super.show is never called and the dialog
            // does not appear.
            if (versionInfo?.strategy != 0) {
                super.show()
            }
        }
    }
}
