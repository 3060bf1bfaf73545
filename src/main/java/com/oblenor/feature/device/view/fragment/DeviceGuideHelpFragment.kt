/*
 * Shows a swipeable pager of guide images for a device being set up, plus a button that starts the
 * setup flow for that device's model. createContentView reads the device and its detail from the
 * hosting DeviceGuideActivity, styles the button by model and wires the ViewPager2 to an adapter
 * that reads the shared images list. Images arrive through receiveImages or onOrderListLoaded, and
 * onWindowFirstShow asks the presenter for them if none have arrived yet. The presenter's results
 * come back through the OrderCallback methods, which pass navigation or errors on to the activity.
 * createContentView must run before any of these, since they use its lateinit views and device.
 */
package com.oblenor.feature.device.view.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.callback.OrderCallback
import app.device.callback.GuideHelpPresenterFactory
import app.device.callback.GuidePageTransformer
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.TitleItem
import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersTransform
import app.support.CardViewReflector
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.event.DeviceGuideImagesEvent
import com.oblenor.feature.device.presenter.DeviceGuideHelpPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R
import com.bumptech.glide.request.RequestOptions
import java.util.LinkedList
import viewutil.ViewHelper

/**
 * 引导帮助页面
 */
class DeviceGuideHelpFragment : BaseCompatFragment(), OrderCallback, DeviceGuideImagesEvent {

    /**
     * Assigned in createContentView; onOrderListLoaded calls notifyDataSetChanged on it, so it
     * must be set before any image list is delivered.
     */
    lateinit var adapter: RecyclerView.Adapter<*>

    lateinit var device: Device
    lateinit var info: DeviceDetail

    /**
     * Built on first use, which is onWindowFirstShow, receiveImages with null or a button click,
     * by passing this fragment to the factory and casting the result.
     */
    val presenter: DeviceGuideHelpPresenter by lazy { GuideHelpPresenterFactory(this).invoke() as DeviceGuideHelpPresenter }

    lateinit var btnNext: Button
    lateinit var vpImages: ViewPager2
    lateinit var tvNumber: TextView
    lateinit var contentText: TextView
    lateinit var backButton: View

    /**
     * Nullable and touched only through safe calls, so a null lookup simply skips the visibility
     * changes.
     */
    var stepView: View? = null

    override fun getTitleResId(): Int = R.string.device_guide_help_title

    /**
     * Backing list for the pager adapter, which reads its size and indexes it by position;
     * onOrderListLoaded replaces its whole content.
     */
    val images: LinkedList<TitleItem> = LinkedList()

    override fun createContentView(
        inflater: LayoutInflater,
        vg: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.device_fragment_guide_help, vg, false)
        btnNext = view.findViewById(R.id.btn_next)
        vpImages = view.findViewById(R.id.vp_images)
        tvNumber = view.findViewById(R.id.tv_number)
        contentText = view.findViewById(R.id.tv_content)
        stepView = view.findViewById(R.id.v_step)

        btnNext.setOnClickListener(topBarClickListener)
        // Stays hidden until onOrderListLoaded receives a null or empty list, the only place here
        // that makes it visible.
        btnNext.visibility = View.INVISIBLE

        // The host must be a DeviceGuideActivity, otherwise these casts throw.
        device = (activity as DeviceGuideActivity).device
        var status = (activity as DeviceGuideActivity).info
        info = (activity as DeviceGuideActivity).info
        // The step indicator is hidden for u20, u30, u31 and u99 and shown for every other model,
        // including u10 and u11.
        when (device.model) {
            "u20", "u31", "u30", "u99" -> {
                stepView?.visibility = View.GONE
            }
            else -> {
                stepView?.visibility = View.VISIBLE
            }
        }
        // Models not listed keep the layout's own button background and text; u20 and u99 share
        // one label, and u10 and u11 share one style.
        when (device.model) {
            "u10", "u11" -> {
                btnNext.setBackgroundResource(R.drawable.selector_yellow_btn)
                btnNext.setText(R.string.device_guide_help_catta)
            }
            "u20" -> {
                btnNext.setBackgroundResource(R.drawable.selector_green_btn)
                btnNext.setText(R.string.device_guide_help_catfeeder)
            }
            "u30" -> {
                btnNext.setBackgroundResource(R.drawable.selector_blue_btn)
                btnNext.setTextColor(ColorUtils.getColor(R.color.ui_config_color_white))
                btnNext.setText(R.string.device_guide_help_catspring)
            }
            "u31" -> {
                btnNext.setBackgroundResource(R.drawable.selector_blue_btn)
                btnNext.setTextColor(ColorUtils.getColor(R.color.white95unalpha))
                btnNext.setText(R.string.device_guide_help_catspringu31)
            }
            "u99" -> {
                btnNext.setBackgroundResource(R.drawable.selector_orange_btn)
                btnNext.setTextColor(ColorUtils.getColor(R.color.white95unalpha))
                btnNext.setText(R.string.device_guide_help_catfeeder)
            }
        }
        EventBus.register(this)
        val roundDpValue = 12F
        // Corner radius for each image, 12 dp converted to pixels and used for all four corners in
        // onBindViewHolder.
        val roundPx = DensityUtil.dip2px(roundDpValue).toFloat()
        val edgePadding = DensityUtil.dip2px(25F)
        val elementPadding = DensityUtil.dip2px(32F)
        // Page transformer offset: 25 dp of edge plus 32 dp of element spacing, so 57 dp in pixels
        // in total.
        val padding = edgePadding + elementPadding

        // Keeps one page on each side of the current one laid out, not only the visible page.
        vpImages.offscreenPageLimit = 1
        vpImages.setPageTransformer(GuidePageTransformer(padding, 0))
        vpImages.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each page is inset by 32 dp on both sides.
                outRect.left = elementPadding
                outRect.right = elementPadding
            }
        })
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Loads the URL of images[position] with rounded corners, showing plain white while
            // loading and if the load fails; getItemCount keeps position inside the list.
            override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder = viewHolder as ItemViewHolder
                ImageLoader.fromFragment(this@DeviceGuideHelpFragment)
                    .load(ImageSource(images[position].url).resolveSource())
                    .apply(RequestOptions.bitmapTransform(RoundedCornersTransform(roundPx, roundPx, roundPx, roundPx)))
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .into(viewHolder.itemView.findViewById<ImageView>(R.id.iv_icon))
            }

            override fun onCreateViewHolder(vg: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = ViewHelper.inflateFromGroup(
                    vg,
                    R.layout.device_fragment_guide_help_item,
                    vg,
                    false
                )
                val viewHolder = ItemViewHolder(view)
                // The item layout's root must be a CardView, or this cast throws.
                val it = viewHolder.itemView as CardView
                val startColor = ColorUtils.getColor(R.color.black5unalpha)
                val endColor = ColorUtils.getColor(R.color.common_background)
                // 通过反射修改CardView阴影颜色
                try {
                    // A failure in either reflective write is logged and the card keeps its
                    // default shadow colours; the holder is returned either way.
                    val shadowImpl = it.background
                    CardViewReflector.setFieldValue(shadowImpl, "mShadowStartColor", startColor)
                    CardViewReflector.setFieldValue(shadowImpl, "mShadowEndColor", endColor)
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                return viewHolder
            }

            override fun getItemCount(): Int {
                return images.size
            }
        }
        vpImages.adapter = adapter
        vpImages.registerOnPageChangeCallback(DeviceGuideHelpFragmentCreateViewClosure4(this))
        CardViewReflector.initCardViewImpl()
        return view
    }

    /**
     * A non-null list, even an empty one, is shown as is; only null makes the presenter load the
     * images itself.
     */
    override fun receiveImages(images: List<TitleItem>?) {
        if (images != null) {
            onOrderListLoaded(images)
        } else {
            presenter.loadGuideImages(device, info)
        }
    }

    companion object {

        const val INITIAL_STEP = 0

    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The top bar's back item is hidden on this page.
        backButton = rootView.findViewById(R.id.ui_topbar_item_left_back)
        backButton.visibility = View.INVISIBLE
        // Loads only when nothing has been delivered yet, so a list already received through
        // receiveImages is not fetched again.
        if (images.isEmpty()) {
            presenter.loadGuideImages(device, info)
        }
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    /**
     * Null views are ignored. For the next button, each known model starts its own guide, passing
     * the fragment's arguments or an empty Bundle; u11 passes only the device and "guide". Unknown
     * models return to the main page, but only when the host is a DeviceGuideActivity.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.btn_next -> {
                    when (device.model) {
                        "u10" ->
                            presenter.startGuideU10(
                                device,
                                info,
                                arguments ?: Bundle()
                            )
                        "u11" ->
                            presenter.startGuideU11(
                                device,
                                "guide"
                            )
                        "u20" ->
                            presenter.startGuideU20(
                                device,
                                info,
                                arguments ?: Bundle()
                            )
                        "u30" ->
                            presenter.startGuideU30(
                                device,
                                info,
                                arguments ?: Bundle()
                            )
                        "u31" ->
                            presenter.startGuideU31(
                                device,
                                info,
                                arguments ?: Bundle()
                            )

                        "u99" ->
                            presenter.startGuideU99(
                                device,
                                info,
                                arguments ?: Bundle()
                            )
                        else -> {
                            if (activity is DeviceGuideActivity)
                                (activity as DeviceGuideActivity).backToMainPage()
                        }
                    }

                }
            }
        }
    }

    /**
     * Clears the list first, so an empty or null value leaves the pager with no pages and shows
     * the next button, while a filled one sets the counter to the first page, for example 3 items
     * give "1/3". Elements must be TitleItem, since onBindViewHolder reads them as such. The
     * adapter is notified in both cases.
     */
    override fun onOrderListLoaded(value: List<*>?) {
        LogUtil.d("refreshImages:{}", value)
        images.clear()
        if (!value.isNullOrEmpty()) {
            images.addAll(value as List<TitleItem>)
            LogUtil.d("refreshImages size:{}", value.size)
            tvNumber.text =
                String.format("%d/%d", 1, images.size)
        } else {
            LogUtil.d("refreshImages null")
            btnNext.visibility = View.VISIBLE
        }

        adapter.notifyDataSetChanged()
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
    }

    /**
     * Only u10 reacts, moving to the "guide1" step with the fragment's arguments; the nextStep and
     * args parameters are not used.
     */
    override fun onOrderResult(
        device: Device,
        info: BaseEntity,
        nextStep: String,
        args: Bundle
    ) {
        val args = arguments ?: Bundle()
            when (device.model) {
                "u10" ->
                    (activity as DeviceGuideActivity).navigateByStepName(args, "guide1")
            }

    }

    override fun onOrderStatusChanged(
        device: Device,
        info: BaseEntity,
        status: Int,
        args: Bundle
    ) {
        LogUtil.d("updateGuideStepSuccess device:{} info:{} nextStep:{} args:{}", device, info, status, args)
        if (activity is DeviceGuideActivity) {
            // When arguments exist this writes the status into the fragment's own arguments
            // Bundle, so later reads of arguments also see "device_step_next".
            val args = arguments ?: Bundle()
            args.putInt("device_step_next", status)
            // The number passed to navigateNext depends on the model: 4 for u20 and u99, 6 for u30
            // and 7 for u31. u10, u11 and other models do not navigate here.
            when (device.model) {
                "u20" ->
                    if (activity is DeviceGuideActivity) {
                        (activity as DeviceGuideActivity).navigateNext(4, args)
                    }
                "u30" ->
                    (activity as DeviceGuideActivity).navigateNext(6, args)
                "u31" ->
                    (activity as DeviceGuideActivity).navigateNext(7, args)
                "u99" ->
                    if (activity is DeviceGuideActivity) {
                        (activity as DeviceGuideActivity).navigateNext(4, args)
                    }
            }
        }

    }

    /**
     * The args parameter is only logged; the activity's error handler gets the fragment's
     * arguments instead.
     */
    override fun onOrderCreateFailed(args: Bundle, info: BaseEntity, device: Device, error: Throwable) {
        LogUtil.d("updateGuideStepError device:{} info:{} error:{} args:{}", device, info, error, args)
        if (activity is DeviceGuideActivity) {
            (activity as DeviceGuideActivity).onCleanSettingError(arguments ?: Bundle(), info, device, error)
        }
    }

    /**
     * No detail comes with this failure, so the fragment's stored info is passed to the same
     * handler.
     */
    override fun onOrderQueryFailed(device: Device, error: Throwable) {
        LogUtil.d("updateGuideStepError device:{} info:{} error:{} args:{}", device, info, error)
        if (activity is DeviceGuideActivity) {
            (activity as DeviceGuideActivity).onCleanSettingError(arguments ?: Bundle(), info, device, error)
        }
    }

    /**
     * Goes to the step named by nextStep without checking the host type, so the host must be a
     * DeviceGuideActivity.
     */
    override fun onOrderError(device: Device, nextStep: String) {
        (activity as DeviceGuideActivity).navigateByStepName(arguments ?: Bundle(), nextStep)
    }

}
