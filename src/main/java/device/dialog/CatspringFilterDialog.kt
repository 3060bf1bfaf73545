/*
 * Shows a non-cancelable dialog of filter reminders, paged in a ViewPager2 with a MagicIndicator
 * and an underlined link. Callers pass a DeviceFilterInfo to render, which refills remindList,
 * shows the dialog if needed and stores the link text and target. The pager adapter, page callback
 * and indicator adapter are each built with this dialog, which holds the shared remindList. The
 * indicator navigator is built on the first gain of window focus, and the pages are refreshed on
 * every later one.
 */
package device.dialog

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.oblenor.feature.device.view.dialog.RemindPageChangeCallback
import com.oblenor.feature.device.view.dialog.RemindPagerAdapter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.melvilia.R
import model.DeviceFilterInfo
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.util.LinkedList

class CatspringFilterDialog(context: Context) : BaseDialog2(context, R.style.CustomDialog) {

    var indicator: MagicIndicator? = null
    var viewPager: ViewPager2? = null
    /**
     * Backing list for the pages; render replaces its contents wholesale, and onWindowFocusChanged
     * uses its size to decide whether the indicator shows.
     */
    val remindList: MutableList<Any> = LinkedList()
    var jumpView: TextView? = null
    var pagerAdapter: RemindPagerAdapter? = null

    init {
        LogUtil.d("CatspringFilterDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(R.layout.device_dialog_filter)
        setCancelable(false)

        findViewById<View>(R.id.btn_close).setOnClickListener(BuyClickListener(this, 0))
        jumpView = findViewById(R.id.tv_jump)
        val paint = jumpView?.paint
        // Assigning flags replaces every paint flag, anti-aliasing included, so the next line
        // turns anti-aliasing back on.
        paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        paint?.isAntiAlias = true
        jumpView?.setOnClickListener(BuyClickListener(this, 1))
        indicator = findViewById(R.id.indicator_warns)
        viewPager = findViewById(R.id.vp_warns)
        pagerAdapter = RemindPagerAdapter(this)
        viewPager?.adapter = pagerAdapter
        viewPager?.registerOnPageChangeCallback(RemindPageChangeCallback(this))
    }

    override fun show() {
        super.show()
        LogUtil.d("show")
    }

    /**
     * Shows the fountain's filter reminders: the pages and the link are replaced, and the dialog is
     * shown, or refreshed when it already is.
     */
    fun render(filterInfo: DeviceFilterInfo) {
        remindList.clear()
        // A null list leaves the pages empty rather than keeping the previous reminders.
        filterInfo.list?.let { remindList.addAll(it) }
        if (!isShowing) {
            show()
        }
        // onCreate has run once the dialog is shown, so the link view exists here.
        jumpView?.text = filterInfo.jumpText
        jumpView?.setTag(R.id.id_view_data, filterInfo.jumpUri)
        pagerAdapter?.notifyDataSetChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here, so the key never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        LogUtil.d("onWindowFocusChanged:{} remindList size:{}", hasFocus, remindList.size)
        if (hasFocus) {
            // Exactly one reminder hides the indicator; zero, or two and more, keep it visible.
            if (remindList.size == 1) {
                indicator?.visibility = View.GONE
            } else {
                indicator?.visibility = View.VISIBLE
            }
            // The navigator is created once; later focus gains reuse it and only refresh the
            // pages.
            if (indicator?.navigator == null) {
                val commonNavigator = CommonNavigator(indicator?.context)
                commonNavigator.isAdjustMode = false
                commonNavigator.isEnablePivotScroll = false
                commonNavigator.adapter = DeviceIndicatorAdapter(this)
                indicator?.navigator = commonNavigator
            }
            pagerAdapter?.notifyDataSetChanged()
        }
    }

}
