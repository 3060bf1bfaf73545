/*
 * Shows a swipeable four-page guide of raw video resources and reveals the close button, the next
 * button and an agreement checkbox only on its last page. Device and group ids come from the
 * launching intent and are handed to DeviceOutageViewHolder when next is tapped, while close just
 * finishes the activity. The page-change callback decides which controls are visible;
 * showCountdown posts the countdown task on the main handler and onDestroy removes it.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.PostedAction
import androidx.viewpager2.widget.ViewPager2
import app.callback.OtaListener
import app.remind.RemindRepository
import app.remind.RemindManager
import app.device.subscriber.DeviceOutageViewHolder
import app.device.controller.DeviceRepository
import app.support.AppInfo
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.AnimalStation
import com.oblenor.common.router.device.CattaSealDoorStation
import com.oblenor.common.widget.ViewPagerIndicator
import com.oblenor.feature.device.view.adapter.DeviceUsageAdapter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceU10SealDoorOutageActivity : BaseCompatActivity(), OtaListener {

    companion object {
        const val defaultPage = 0
    }

    private var deviceId = 0L
    private var groupId = 0L
    private var closeButton: ImageView? = null
    var nextButton: Button? = null
    private var warnText: TextView? = null
    private var viewPager: ViewPager2? = null
    /**
     * The same list instance is passed to usageAdapter; onCreate fills it after the adapter exists
     * and then calls notifyDataSetChanged so the pager shows the entries.
     */
    private val mediaList = ArrayList<Int>()
    private val usageAdapter = DeviceUsageAdapter(this, mediaList)
    private var presenter: DeviceOutageViewHolder? = null
    private var pageIndicator: ViewPagerIndicator? = null
    var countdownTask: PostedAction? = null
    /**
     * Seconds value written into the next button label by showCountdown; onDestroy sets it back to
     * 10.
     */
    var countdownSeconds = 10

    private var agreementText: TextView? = null
    private var checkImage: ImageView? = null
    /**
     * Flipped by each tap on checkImage, where it picks the checked or unchecked icon.
     */
    private var agreementChecked = false

    // 在按钮上显示剩余秒数，并在一秒后执行下一次倒计时任务
    fun showCountdown() {
        // The complete_second string is used as a format with countdownSeconds as its only
        // argument.
        nextButton?.text = String.format(StringUtils.getString(R.string.complete_second), countdownSeconds)
        // Schedules countdownTask once more, one second later, on the main handler; if the task
        // has not been created yet nothing is posted.
        countdownTask?.let { AppInfo.getMainHandler().postDelayed(it, 1000L) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtil.d("onCreate")

        setContentView(R.layout.activity_device_u10_outage)

        AppInfo.getMainHandler()

        closeButton = findViewById(R.id.usage_close)
        viewPager = findViewById(R.id.usage_vp)
        warnText = findViewById(R.id.usage_warn)
        nextButton = findViewById(R.id.usage_btn)
        checkImage = findViewById(R.id.usage_check_iv)
        agreementText = findViewById(R.id.usage_agreement)
        pageIndicator = findViewById(R.id.usage_indicator)

        viewPager?.adapter = usageAdapter
        countdownTask = PostedAction(this, 29)

        // Four pages in total: positions 0 to 2 are guide steps and position 3 is the final page
        // handled by the else branch of onPageSelected; that entry reuses the double click video.
        mediaList.add(R.raw.device_u10_split_video)
        mediaList.add(R.raw.device_u10_open_seal_door_video)
        mediaList.add(R.raw.device_u10_double_click_video)
        mediaList.add(R.raw.device_u10_double_click_video)
        usageAdapter.notifyDataSetChanged()

        // The indicator is attached only when both views were found in the layout.
        viewPager?.let { viewPager ->
            pageIndicator?.let { pageIndicator ->
                pageIndicator.attachTo(viewPager)
            }
        }

        val station = CattaSealDoorStation()
        station.parseIntent(intent)
        deviceId = station.deviceId
        val groupStation = CattaSealDoorStation()
        groupStation.parseIntent(intent)
        groupId = groupStation.groupId

        presenter = DeviceOutageViewHolder(this, DeviceRepository(RemindManager(), RemindRepository()))

        // Close and next share navClickListener; onClick below tells them apart by view id.
        closeButton?.setOnClickListener(navClickListener)
        nextButton?.setOnClickListener(navClickListener)
        checkImage?.setOnClickListener {
            // 切换勾选状态
            agreementChecked = !agreementChecked
            // 更新ImageView图标
            checkImage?.setImageResource(
                if (agreementChecked) R.drawable.ic_compose_check
                else R.drawable.usage_square_unselect
            )
        }

        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    // Steps 0 to 2 hide the controls. Next, checkbox and agreement become
                    // INVISIBLE and keep their layout space, while close becomes GONE. The warning
                    // text shows the matching step; for example, position 1 shows
                    // device_catta_usage_step2.
                    0, 1, 2 -> {
                        closeButton?.visibility = View.GONE
                        nextButton?.visibility = View.INVISIBLE
                        checkImage?.visibility = View.INVISIBLE
                        agreementText?.visibility = View.INVISIBLE
                        warnText?.setText(
                            StringUtils.getString(
                                when (position) {
                                    0 -> {
                                        R.string.device_catta_usage_step1
                                    }

                                    1 -> {
                                        R.string.device_catta_usage_step2
                                    }

                                    else -> {
                                        R.string.device_catta_usage_step3
                                    }
                                }
                            )
                        )
                    }

                    else -> {
                        // On the last page (position 3) the step text is cleared and all four
                        // controls become visible.
                        warnText?.text = ""
                        closeButton?.visibility = View.VISIBLE
                        nextButton?.visibility = View.VISIBLE
                        checkImage?.visibility = View.VISIBLE
                        agreementText?.visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownSeconds = 10
        // Pending runs of countdownTask are removed so it does not fire after the activity is
        // destroyed.
        countdownTask?.let { AppInfo.getMainHandler().removeCallbacks(it) }
    }

    override fun finish() {
        super.finish()
        // The transition is applied after super.finish on every finish, including the one from the
        // close button.
        AnimalStation.applyTransition(this, 1)
    }

    override fun onClick(v: View?) {
        // RESULT_OK is set before the id check, so it is recorded for every click routed here.
        setResult(RESULT_OK)
        when (v?.id) {
            R.id.usage_close -> {
                finish()
            }

            R.id.usage_btn -> {
                // Next passes the intent's device and group ids to the presenter; the activity is
                // not finished here.
                presenter?.keepSealedDoorOpen(deviceId, groupId)
            }
        }
    }

}
