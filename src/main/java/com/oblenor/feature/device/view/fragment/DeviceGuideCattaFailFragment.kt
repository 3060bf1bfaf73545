/*
 * Shows the failure page of the device guide. It reads the device detail, error code and retry
 * count from the fragment arguments, and on first show it looks the code up in the warning JSON
 * config to fill the reason title, content and icon. createContentView must run before
 * onWindowFirstShow, because it sets info and code, which the later method reads. The warning
 * views' visibility is set from the retry count and later decides what the next button does. When
 * there are no arguments, no warnings or no config entry, the page steps back through
 * DeviceGuideActivity.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.device.model.Device
import app.device.model.DeviceDetail
import app.image2.ImageLoader
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.utils.AppContextUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.lib.utils.WarningConfig
import com.oblenor.melvilia.R
import text.StringHelper
import org.json.JSONObject
import com.bumptech.glide.load.DecodeFormat

class DeviceGuideCattaFailFragment : BaseCompatFragment() {
    private lateinit var tvReasonTitle: TextView
    private lateinit var tvReasonContent: TextView
    private lateinit var ivWarning: ImageView
    private lateinit var tvWarning: TextView
    private lateinit var btnNext: Button
    private lateinit var ivReason: ImageView
    /**
     * Threshold for showing the warning: with retry_times 2 the warning stays hidden, and with 3
     * or more it is shown.
     */
    private val retryLimit = 3
    private lateinit var code: String
    private lateinit var info: DeviceDetail
    private lateinit var topBarBack: View

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.device_fragment_guide_catta_fail, container, false)
            .apply {
                btnNext = findViewById(R.id.btn_next)
                ivReason = findViewById(R.id.iv_reason)
                tvReasonTitle = findViewById(R.id.tv_reason_title)
                tvReasonContent = findViewById(R.id.tv_reason_content)
                ivWarning = findViewById(R.id.iv_warn)
                tvWarning = findViewById(R.id.tv_warn)
                // The base class's shared listener is attached; onClick below branches on the
                // btn_next id.
                btnNext.setOnClickListener(this@DeviceGuideCattaFailFragment.topBarClickListener)

                // info and code are only initialized inside this branch, and onWindowFirstShow
                // reads them only under the same arguments check.
                if (arguments != null) {
                    // A missing or differently typed entry makes this cast throw rather than yield
                    // null.
                    val device = arguments!!.getSerializable("device") as Device
                    info = arguments!!.getSerializable("ble_device") as DeviceDetail
                    // Defaults to an empty string, which lets onWindowFirstShow fall back to the
                    // first warning's code.
                    code = arguments!!.getString("device_error_code", "")
                    val retryTimes = arguments!!.getInt("retry_times", 0)
                    // This visibility doubles as the flag onClick reads to choose between leaving
                    // the guide and stepping back.
                    if (retryTimes < retryLimit) {
                        ivWarning.visibility = View.GONE
                        tvWarning.visibility = View.GONE
                    } else {
                        ivWarning.visibility = View.VISIBLE
                        tvWarning.visibility = View.VISIBLE
                    }
                } else {
                    onBack()
                }
            }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The top-bar back view lives in rootView, which is why this lookup happens here and not
        // in createContentView.
        topBarBack = rootView.findViewById(R.id.ui_topbar_item_left_back)
        topBarBack.visibility = View.INVISIBLE
        if (arguments != null) {
            // workState may be null, and then the page steps back via the onBack at the end.
            val warningDataList = info.workState?.warnings
            if (!warningDataList.isNullOrEmpty()) {
                if (StringUtils.isEmpty(
                        code
                    )
                ) {
                    // An error code passed in arguments wins; the first reported warning is used
                    // only when none was given.
                    code = warningDataList[0].code
                }
                val jsonObject = JSONObject(WarningConfig.getWarningJson())
                val iterator = jsonObject.keys()
                var keyJSONObject: JSONObject? = null
                // The scan stops once a key equal to code yields a JSON object. If no key matches,
                // keyJSONObject stays null and the method falls through to onBack.
                while (iterator.hasNext() && keyJSONObject == null) {
                    val key = iterator.next()
                    if (key == code) {
                        keyJSONObject = jsonObject.optJSONObject(key)
                    }
                }

                if (keyJSONObject != null) {
                    val icon = keyJSONObject.optString("icon", "")
                    // The config stores icons as resource-style text. For example,
                    // "R.drawable.warn_x" becomes "warn_x", which getIdentifier then resolves in
                    // the drawable type.
                    val iconStr = StringHelper.replace(
                        icon,
                        "R.drawable.",
                        ""
                    )
                    tvReasonTitle.setText(keyJSONObject.optString("title", ""))
                    tvReasonContent.setText(
                        keyJSONObject.optString(
                            "content",
                            ""
                        )
                    )
                    if (!StringUtils.isEmpty(iconStr)) {
                        // getIdentifier returns 0 when no drawable has that name.
                        val iconRes = AppContextUtil.getContext().resources.getIdentifier(
                            iconStr, "drawable",
                            AppContextUtil.getContext().packageName
                        )
                        // GIF icons load as animated, fit-centered and decoded as ARGB_8888. Any
                        // other icon_type loads as a circle-cropped static image with no disk
                        // caching.
                        if (keyJSONObject.optString(
                                "icon_type",
                                ""
                            ) == "gif"
                        ) {
                            ImageLoader.fromFragment(this)
                                .asGif()
                                .fitCenter()
                                .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                                .load(iconRes)
                                .priority(Priority.HIGH)
                                .into(ivReason)
                        } else {
                            ImageLoader.fromFragment(this)
                                .load(iconRes)
                                .circleCrop()
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivReason)
                        }
                    }
                    // Returning here skips the onBack below, so only a matched config entry keeps
                    // the page open.
                    return
                }
            }
        }
        onBack()
    }

    override fun onBack() {
        // Does nothing when hosted by any other activity.
        if (activity is DeviceGuideActivity) {
            (activity as DeviceGuideActivity).goBack()
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.btn_next -> {
                // A visible warning means the retry limit was reached, so the user is sent back to
                // the main page instead of retrying the previous step.
                if (ivWarning.visibility == View.VISIBLE) {
                    if (activity is DeviceGuideActivity) {
                        (activity as DeviceGuideActivity).backToMainPage()
                    }
                } else {
                    onBack()
                }
            }
        }
    }

    override fun getTitleResId(): Int {
        return R.string.device_guide_catta_fail_title
    }

    override fun notifyVisibleToUserChanged(visible: Boolean) {
        super.notifyVisibleToUserChanged(visible)
    }

    override fun isLoginInputPage() = true
}
