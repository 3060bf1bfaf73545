/*
 * Shows the push-notification setting as a single switch image. onCreate builds the presenter over
 * a settings repository, binds the switch, and paints it on or off from a cached boolean. Taps
 * reach onClick, which hands the toggle to the presenter; this class never writes the cached flag
 * itself.
 */
package com.oblenor.feature.settings.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.support.feedback.ApiEndpoints
import app.support.CacheHolder
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.feature.settings.presenter.NotifyPresenter
import com.oblenor.melvilia.R
import ui.NotifyView
import feedback.SettingsLocalDataSource
import feedback.PostPublisher
import app.settings.repository.SettingsRepository

class SettingNotifyActivity : BaseCompatActivity(), NotifyView {

    private var presenter: NotifyPresenter? = null

    /**
     * Public field with a getter so code outside the activity can reach the switch; it stays null
     * until onCreate assigns it.
     */
    @JvmField var notifySwitch: ImageView? = null

    fun getNotifySwitch(): ImageView? = notifySwitch

    override fun getTitleResId(): Int {
        return R.string.account_person_item_message
    }

    /**
     * Both loading callbacks are no-ops, so nothing is shown while the presenter works.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.settings_activity_notity)
        val model = SettingsRepository(PostPublisher(ApiEndpoints()), SettingsLocalDataSource())
        presenter = NotifyPresenter(this, model)

        val titleView = findViewById<TextView>(R.id.tv_title)
        notifySwitch = findViewById<ImageView>(R.id.iv_notify)
        // Clicks go through the base class's navClickListener and arrive in this class's onClick,
        // matched by the iv_notify id.
        notifySwitch?.setOnClickListener(navClickListener)

        // A missing key reads as true, so the switch starts in the on (yellow) state until the
        // flag is stored as false.
        val isNoify = CacheHolder.getDefaultCache().getBoolean("notification_push_flag_business", true)
        if (isNoify) {
            notifySwitch?.setImageResource(R.drawable.common_switch_yellow)
        } else {
            notifySwitch?.setImageResource(R.drawable.common_switch_unallow)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.iv_notify -> {
                presenter?.loadNotifySwitch()
            }
        }
    }
}
