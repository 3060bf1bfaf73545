/*
 * Shows a device setup guide step as a swipeable carousel of titled images, then passes the user's
 * Next tap to a presenter and turns the presenter's results into navigation on the host
 * DeviceGuideActivity. Images arrive either through the DeviceGuideImagesEvent callback after
 * EventBus registration or from presenter.loadImages on first show. onOrderListLoaded copies them
 * into the shared images list that backs the ViewPager2 adapter. The page callback updates the
 * counter and title and reveals the Next button once the last page is reached, or straight away
 * when the list is empty. createContentView must run before any image delivery, because it sets
 * the views, adapter, device and info that later calls use, and it casts the host activity to
 * DeviceGuideActivity.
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
import app.device.model.Device
import app.device.model.DeviceDetail
import app.callback.OrderCallback
import app.device.callback.GuideNewHelpPresenterFactory
import app.device.callback.GuidePageTransformer
import app.device.model2.TitleItem
import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersTransform
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.support.CardViewReflector
import viewutil.ViewHelper
import java.util.LinkedList

class DeviceGuideNewHelpFragment : BaseCompatFragment(), OrderCallback, DeviceGuideImagesEvent {

    /**
     * Created on first access by passing this fragment to the factory. The result is cast, so a
     * factory returning another presenter type throws ClassCastException at that first use.
     */
    val presenter: DeviceGuideHelpPresenter by lazy { GuideNewHelpPresenterFactory(this).invoke() as DeviceGuideHelpPresenter }

    /**
     * Navigates by the step name the presenter supplies, passing the fragment's arguments or an
     * empty Bundle when none were set. The cast assumes the host is DeviceGuideActivity.
     */
    override fun onOrderError(device: Device, nextStep: String) {
        (activity as DeviceGuideActivity).navigateByStepName(
            arguments ?: Bundle(),
            nextStep
        )
    }

    override fun onOrderResult(
        device: Device,
        info: BaseEntity,
        nextStep: String,
        args: Bundle
    ) {
        val arguments = arguments ?: Bundle()
        // Only the u10 model reacts here, and it always goes to the "guide1" step. For every other
        // model this result causes no navigation.
        when (device.model) {
            "u10" -> {
                (activity as DeviceGuideActivity).navigateByStepName(
                    arguments,
                    "guide1"
                )
            }
        }
    }

    override fun onOrderStatusChanged(
        device: Device,
        info: BaseEntity,
        nextStep: Int,
        args: Bundle
    ) {
        LogUtil.d(
            "updateGuideStepSuccess device:{} info:{} nextStep:{} args:{}",
            device,
            info,
            nextStep,
            args
        )
        // Unlike onOrderError, this checks the host type first, so a null activity or another host
        // skips navigation without error.
        if (activity is DeviceGuideActivity) {
            val args = arguments ?: Bundle()
            // When the fragment has arguments, this writes into that same Bundle, so the next step
            // stays stored in the fragment's arguments afterwards. Otherwise it goes into a new
            // Bundle that only navigateNext receives.
            args.putInt("device_step_next", nextStep)

            // Maps the model to the index handed to navigateNext: u20 and u99 use 4, u30 uses 6
            // and u31 uses 7. Other models, including u10 and u11, do not navigate here.
            when (device.model) {
                "u20" -> {
                    if (activity is DeviceGuideActivity) {
                        (activity as DeviceGuideActivity).navigateNext(
                            4,
                            args
                        )
                    }
                }

                "u30" -> {
                    (activity as DeviceGuideActivity).navigateNext(
                        6,
                        args
                    )
                }

                "u31" -> {
                    (activity as DeviceGuideActivity).navigateNext(
                        7,
                        args
                    )
                }

                "u99" -> {
                    if (activity is DeviceGuideActivity) {
                        (activity as DeviceGuideActivity).navigateNext(
                            4,
                            args
                        )
                    }
                }

                else -> {
                    //nothing
                }
            }
        }
    }

    override fun onOrderCreateFailed(
        args: Bundle,
        info: BaseEntity,
        device: Device,
        error: Throwable
    ) {
        LogUtil.d(
            "updateGuideStepError device:{} info:{} error:{} args:{}",
            device,
            info,
            error,
            args
        )
        if (activity is DeviceGuideActivity) {
            // This local shadows the parameter, so the activity receives the fragment's own
            // arguments rather than the Bundle passed in.
            val args = arguments ?: Bundle()
            (activity as DeviceGuideActivity).onCleanSettingError(args, info, device, error)
        }
    }

    override fun onOrderQueryFailed(
        device: Device,
        error: Throwable
    ) {
        LogUtil.d(
            "updateGuideStepError device:{} info:{} error:{} args:{}",
            device,
            info,
            error
        )
        // Here info resolves to the DeviceDetail field, since this callback has no info parameter.
        if (activity is DeviceGuideActivity) {
            val args = arguments ?: Bundle()
            (activity as DeviceGuideActivity).onCleanSettingError(args, info, device, error)
        }
    }

    /**
     * Starts INVISIBLE and is only ever made visible, either on reaching the last page or when an
     * empty image list loads. Nothing in this class hides it again.
     */
    lateinit var btnNext: Button

    /*** viewpager2 */
    lateinit var vpImages: ViewPager2
    lateinit var tvNumber: TextView
    lateinit var tvContent: TextView

    /**
     * Backs both the adapter and the page callback. It is cleared and refilled in
     * onOrderListLoaded, which then calls notifyDataSetChanged so the pager sees the change.
     */
    val images = LinkedList<TitleItem>()
    lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    /**
     * Both are copied from the host activity in createContentView. receiveImages and
     * onWindowFirstShow read them, so calling either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var device: Device
    lateinit var info: DeviceDetail

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.device_fragment_new_guide_help, parent, false)

        btnNext = root.findViewById(R.id.btn_next)
        /*** viewpager2 */
        vpImages = root.findViewById(R.id.vp_images)
        tvNumber = root.findViewById(R.id.tv_number)
        tvContent = root.findViewById(R.id.tv_content)

        // onClick below tells this button apart by its id, R.id.btn_next.
        btnNext.setOnClickListener(topBarClickListener)
        // INVISIBLE rather than GONE keeps the button's space in the layout, so revealing it later
        // does not shift the pager.
        btnNext.visibility = View.INVISIBLE
        val activity = activity as DeviceGuideActivity
        device = activity.device
        activity.info
        info = activity.info
        // Styles the button per model. Models outside this list keep the look and text from the
        // layout file.
        when (device.model) {
            "u11", "u10" -> {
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

            else -> {
                //nothing
            }
        }

        // Registered only after device and info are set, because receiveImages may fall back to
        // presenter.loadImages(device, info).
        EventBus.register(this)

        // recyclerview
        val innerRadius = DensityUtil.dpToPx(12f).toFloat()
        // Each page gets 32dp on both sides through the decoration below. offset adds 25dp to
        // that, 57dp in all, and is handed to GuidePageTransformer.
        val itemPadding = DensityUtil.dpToPx(32f)
        val offset = DensityUtil.dpToPx(25f) + itemPadding
        // Keeps one page on each side of the current one laid out, so neighbouring pages exist
        // before they scroll into view.
        vpImages.offscreenPageLimit = 1
        vpImages.setPageTransformer(GuidePageTransformer(offset, 1))
        vpImages.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = itemPadding
                outRect.left = itemPadding
            }
        })
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = images.size

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int,
            ): RecyclerView.ViewHolder {
                val holder = ItemViewHolder(
                    ViewHelper.inflateFromGroup(
                        parent,
                        R.layout.device_fragment_guide_help_item,
                        parent,
                        false
                    )
                )
                // The cast requires the item layout's root to be a CardView; any other root throws
                // here.
                val cardView = holder.itemView as CardView
                val ambientShadow = ColorUtils.getColor(R.color.black5unalpha)
                val spotShadow = ColorUtils.getColor(R.color.common_background)
                // tint the card's shadow through reflection on its background drawable
                try {
                    val drawable = cardView.background
                    CardViewReflector.setFieldValue(drawable, "mShadowStartColor", ambientShadow)
                    CardViewReflector.setFieldValue(drawable, "mShadowEndColor", spotShadow)
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                return holder
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int,
            ) {
                holder as ItemViewHolder
                // CenterCrop runs before the rounded corners, so all four 12dp corners are cut on
                // the already cropped image. White fills the view while loading or when the load
                // fails.
                ImageLoader.fromFragment(this@DeviceGuideNewHelpFragment)
                    .load(ImageSource(images[position].url).resolveSource())
                    .transform(
                        MultiTransformation(CenterCrop(),
                            RoundedCornersTransform(
                                innerRadius,
                                innerRadius,
                                innerRadius,
                                innerRadius
                            )
                        )
                    )
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_icon))
            }
        }
        vpImages.adapter = adapter
        vpImages.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val data = images[position]
                LogUtil.d("onPageSelected position:{} data:{}", position, data)
                // The counter is one-based. With three images, selecting position 2 shows 3/3, and
                // because 2 equals size - 1 the button becomes visible.
                tvNumber.text = String.format("%d/%d", position + 1, images.size)
                tvContent.text = data.title
                if (position == images.size - 1) {
                    btnNext.visibility = View.VISIBLE
                }
            }
        })
        CardViewReflector.initCardViewImpl()
        return root
    }

    override fun receiveImages(images: List<TitleItem>?) {
        // A non-null list, even an empty one, is shown directly; only null asks the presenter to
        // load images for this device.
        images?.let {
            onOrderListLoaded(it)
        } ?: let {
            presenter.loadImages(device, info)
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Skips loading when images have already arrived, for example through receiveImages, so a
        // list delivered by event is not replaced by a second load.
        if (images.isEmpty()) {
            presenter.loadImages(device, info)
        }
    }

    override fun onOrderListLoaded(images: List<*>?) {
        LogUtil.d("refreshImages:{}", images)
        // Clearing first makes each call replace the list rather than append to it.
        this.images.clear()
        if (images.isNullOrEmpty()) {
            LogUtil.d("refreshImages null")
            // With nothing to show, no page can ever reach the last position, so the button is
            // revealed here to let the user continue.
            btnNext.visibility = View.VISIBLE
        }else{
            // The cast is unchecked, so the elements must be TitleItem. A wrong type surfaces only
            // when onBindViewHolder or onPageSelected reads an element.
            this.images.addAll(images as List<TitleItem>)
            LogUtil.d("refreshImages size:{}", images.size)
            // Sets the counter for the first page up front, e.g. 1/4 for four images. The title is
            // filled only by onPageSelected.
            tvNumber.text = String.format("%d/%d", 1, this.images.size)
        }
        // Also runs on the empty path, so a previously shown list disappears from the pager.
        adapter.notifyDataSetChanged()
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Each model branch passes the device, its details and the fragment arguments (or an empty
        // Bundle) to its own presenter call. u11 differs and only names the "guide" step.
        if (v?.id == R.id.btn_next) {
            when (device.model) {
                "u10" -> {
                    presenter.handleU10(
                        device,
                        info,
                        arguments ?: Bundle()
                    )
                }

                "u11" -> {
                    presenter.goToStep(device, "guide")
                }

                "u20" -> {
                    // presenter.run here is equivalent to calling handleU20 on the presenter
                    // directly.
                    presenter.run {
                        handleU20(device, info, arguments ?: Bundle())
                    }
                }

                "u30" -> {
                    presenter.handleU30(
                        device,
                        info,
                        arguments ?: Bundle()
                    )
                }

                "u31" -> {
                    presenter.handleU31(
                        device,
                        info,
                        arguments ?: Bundle()
                    )
                }

                "u99" -> {
                    presenter.handleU99(
                        device,
                        info,
                        arguments ?: Bundle()
                    )
                }

                else -> {
                    // Models without a handler leave the guide and return to the main page,
                    // provided the host is DeviceGuideActivity.
                    if (activity is DeviceGuideActivity) {
                        (activity as DeviceGuideActivity).backToMainPage()
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
