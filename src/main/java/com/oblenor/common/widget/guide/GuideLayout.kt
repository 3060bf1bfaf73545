/*
 * A guide overlay that dims the screen, clears holes over each highlight of a GuideStep, shows the
 * step's layout and routes taps. The public constructor sets up a clearing paint and a software
 * layer for onDraw, and stores the step and controller that every later method reads. When
 * attached, the layout is inflated and its confirm button wired. On the first page (currentIndex
 * 0), a highlight image and a hand image are placed from the on-screen rect of a target view. That
 * target comes through either a DeviceGuideController or a HomeActivity, chosen by the listener's
 * kind. In onTouchEvent, a tap inside a hole goes to that highlight's callback, and other taps go
 * to the click listener, which removes the guide when the step is cancelable.
 */
package com.oblenor.common.widget.guide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.callback.DeviceGuideController
import app.callback.GuideHighlightClickListener
import com.oblenor.feature.home.view.activity.HomeActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.lib.utils.WarningConfig
import com.oblenor.melvilia.R

class GuideLayout : FrameLayout {


    /**
     * The DOWN position, kept so the matching UP or CANCEL can be judged a tap.
     */
    private var downX = 0f
    private var downY = 0f
    private var touchSlop = 0


    /**
     * Because of its CLEAR transfer mode, every shape drawn with this paint erases pixels instead
     * of painting them.
     */
    private lateinit var paint: Paint
    private var dismissListener: GuideDismissListener? = null

    /**
     * Set only by the public constructor. The private constructors leave it uninitialised, so
     * attaching, drawing or touching would then throw.
     */
    private lateinit var guidePage: GuideStep


    private lateinit var guideController: GuideOverlay

    constructor(context: Context, guideStep: GuideStep, controller: GuideOverlay) : super(context) {
        paint = Paint()
        paint.isAntiAlias = true
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.maskFilter = BlurMaskFilter(1f, BlurMaskFilter.Blur.SOLID)
        // A software layer makes the CLEAR paint erase only this view's own pixels, so the holes
        // show the content beneath.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // ViewGroups skip onDraw by default, and without this line neither the background nor the
        // holes would be drawn.
        setWillNotDraw(false)
        // The largest movement, in pixels, that still counts as a tap.
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
        setGuidePage(guideStep)
        // Assigned after setGuidePage. This is fine because the click lambda reads guideController
        // only when clicked.
        guideController = controller
    }

    private constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    private fun setGuidePage(c: GuideStep) {
        guidePage = c
        // Any click on the overlay removes the guide through the controller, but only when the
        // step is cancelable.
        setOnClickListener { if (guidePage.cancelable) guideController.remove() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val c = guidePage
        // need remove previous view
        removeAllViews()
        val layoutId = c.layoutId
        // A layoutId of 0 means no page is inflated, and only the dimmed background and holes are
        // shown.
        if (layoutId != 0) {
            // 设置完整图占位View
            val view = LayoutInflater.from(getContext()).inflate(layoutId, this, false)
            // Match-parent size for the page. FrameLayout converts params of another type into its
            // own when the view is added.
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // Each listed id gets a RemoveClickListener on this layout. Ids not found in the page
            // are only logged.
            val removeIds = c.removeViewIds
            if (removeIds != null && removeIds.isNotEmpty()) {
                for (id in removeIds) {
                    val removeV = view.findViewById<View>(id)
                    removeV?.setOnClickListener(RemoveClickListener(this))
                        ?: Log.w(
                            "NewbieGuide",
                            "can't find the view by id : $id which used to remove guide page"
                        )
                }
            }
            val e = c.listener
            if (e != null) {
                // The listener must be a CallbackRouter, and its target must match the kind below,
                // or the casts throw ClassCastException.
                var b = e as androidx.core.view.inputmethod.CallbackRouter
                var a = guideController
                var kind = b.kind
                var any = b.target
                // Kind 19 expects a DeviceGuideController as the target; every other kind expects
                // a HomeActivity.
                when(kind){
                    19 -> {
                        with(b){
                            var controller = any as DeviceGuideController
                            view.findViewById<TextView>(R.id.btn_confirm_know).setOnClickListener(
                                GuideHighlightClickListener(view,a, controller))
                            LogUtil.d("引导页当前页-:{}",a.currentIndex)
                            // Only the first page is repositioned to the target view, while later
                            // pages keep their layout's own positions.
                            if (a.currentIndex == 0) {
                                // The target view is looked up by resource name through
                                // WarningConfig, then found in the controller's activity.
                                var id = WarningConfig.getIdByName(controller.lockDisturbId)
                                var lock = controller.activity.findViewById<View?>(id)
                                var handImageView = view.findViewById<ImageView?>(R.id.guide_hand)
                                var centerImageView = view.findViewById<ImageView>(R.id.iv_center)
                                // Repositioning happens only when the centre image uses
                                // FrameLayout params, which are what the margin casts need.
                                if (centerImageView.layoutParams is FrameLayout.LayoutParams){
                                    var window  = DeviceGuideController.visibleRectOf(lock)
                                    centerImageView.layoutParams = DeviceGuideController.createHighlightLayoutParams(lock)
                                    (centerImageView.layoutParams as LayoutParams).setMargins(window.left - DensityUtil.dp2px(10f), window.top - DensityUtil.dp2px(10f),0,0)
                                    // The hand image is 150×94dp, placed 20dp right of the target
                                    // and aligned with its top.
                                    handImageView?.layoutParams = (FrameLayout.LayoutParams(DensityUtil.dp2px(150f), DensityUtil.dp2px(94f)))
                                    handImageView?.setImageResource(R.drawable.device_guide_lock)
                                    (handImageView?.layoutParams as FrameLayout.LayoutParams).setMargins(window.right + DensityUtil.dp2px(20f), window.top,0,0)
                                }
                            }
                        }
                    }
                    else ->{
                        with(b){
                            var controller = any as HomeActivity
                            view.findViewById<TextView>(R.id.btn_confirm_know).setOnClickListener(
                                app.callback.GuideClickListener(3, controller, true))
                            LogUtil.d("引导页当前页-:{}",a.currentIndex)
                            if (a.currentIndex == 0){
                                // On the home screen, the target is the view whose id name is
                                // tv_scene.
                                var lock = controller.findViewById<View?>(WarningConfig.getIdByName("tv_scene"))
                                var edit = view.findViewById<TextView>(R.id.iv_bottom_tv)
                                var handImageView = view.findViewById<ImageView>(R.id.guide_hand)
                                var centerImageView = view.findViewById<ImageView>(R.id.iv_center)
                                var window = HomeActivity.getVisibleRect(lock)
                                if (centerImageView.layoutParams is FrameLayout.LayoutParams){
                                    centerImageView.layoutParams = HomeActivity.createGuideLayoutParams(lock)
                                    (centerImageView.layoutParams as LayoutParams).setMargins(window.left - DensityUtil.dp2px(10f), window.top - DensityUtil.dp2px(10f),0,0)
                                }
                                // The hand image is 57×70dp, at the left edge, just below the
                                // target's bottom.
                                handImageView.layoutParams = (FrameLayout.LayoutParams(DensityUtil.dp2px(57f), DensityUtil.dp2px(70f)))
                                handImageView.setImageResource(R.drawable.home_guide_hand)
                                (handImageView.layoutParams as FrameLayout.LayoutParams).setMargins(0,window.bottom,0,0)
                                var editSpan = SpannableString(StringUtils.getString(R.string.home_guide_first_describle, null))
                                // Colours from index 5 to the end of the string, so the text must
                                // have at least 5 characters or setSpan throws.
                                editSpan.setSpan(
                                    ForegroundColorSpan(
                                        ColorUtils.getColor(R.color.common_btn_yellow_pressed)
                                    ),
                                    5,
                                    editSpan.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                edit.setText(editSpan)
                                (edit.layoutParams as FrameLayout.LayoutParams).setMargins(DensityUtil.dp2px(21f),window.bottom+DensityUtil.dp2px(60f),0,0)
                            }
                        }
                    }
                }

            }
            // The page is added only after its listeners and positions are set on the
            // still-detached view.
            addView(view, params)
        }
        val tips: MutableList<GuideTip> = ArrayList<GuideTip>()
        // 所有的高亮View以及相关配置
        val highlights = c.highlights
        for (highlight in highlights) {
            highlight.callback
        }
        if (tips.size > 0) {
            val iterator = tips.iterator()
            if (iterator.hasNext()) {
                val s = iterator.next()
                val parent = parent as ViewGroup
                val application = parent.context
                val inflater = LayoutInflater.from(application)
                val tipView = inflater.inflate(s.layoutId, parent, false)
                val params = tipView.layoutParams as LayoutParams
                TipMarginInfo()
                throw NullPointerException()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The parent draws first; the dark fill and holes below then go over it.
        super.onDraw(canvas)

        // 绘制背景
        canvas.drawColor(-0x4e000000)

        // 绘制镂空区域
        val highlights = guidePage.highlights
        if (highlights != null) {
            for (highlight in highlights) {
                // Each hole is the highlight's rect relative to the parent, so the parent must be
                // a ViewGroup.
                val f = highlight.rectIn(getParent() as ViewGroup)
                when (highlight.shape) {
                    // Circle radius is the padding plus half of the view's larger side. A view of
                    // 80×40 with padding 10 gives 50; a null view gives just the padding.
                    GuideHighlight.Shape.CIRCLE -> {
                        val cX = f.centerX()
                        val cY = f.centerY()
                        // 这个地方处理Circle的绘制
                        val pad = highlight.padding
                        // 需要取最大值
                        var radius = pad.toFloat()
                        val view = highlight.view
                        if (view == null) {
                            LogUtil.d("mHole == null the highlight view is null!")
                        } else {
                            radius += Math.max(view.width / 2, view.height / 2).toFloat()
                        }
                        canvas.drawCircle(cX, cY, radius, paint)
                    }
                    GuideHighlight.Shape.OVAL -> canvas.drawOval(f, paint)
                    // The rect gets rounded corners, using the highlight's radius on both axes.
                    GuideHighlight.Shape.ROUND_RECTANGLE -> {
                        val radius = highlight.radius
                        canvas.drawRoundRect(f, radius, radius, paint)
                    }
                    else -> canvas.drawRect(f, paint)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val UpX = event.x
                val UpY = event.y
                // A tap is an UP or CANCEL that stays within touchSlop of the DOWN point on both
                // axes.
                if (Math.abs(UpX - downX) < touchSlop && Math.abs(UpY - downY) < touchSlop) {
                    val highlights = guidePage.highlights
                    for (highlight in highlights) {
                        // The first highlight containing the point wins. Returning true even
                        // without a callback consumes the tap, so the overlay's click listener
                        // does not fire.
                        if (highlight.rectIn(getParent() as ViewGroup).contains(UpX, UpY)) {
                            val callback = highlight.callback
                            if (callback != null) {
                                val listener = callback.listener
                                listener?.onClick(this)
                            }
                            return true
                        }
                    }
                    // Taps outside all holes reach the click listener set in setGuidePage. On UP the
                    // super call below performs the click, so only a cancelled tap clicks here.
                    if (event.action == MotionEvent.ACTION_CANCEL) performClick()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }


    /**
     * Replaces any earlier dismiss listener.
     */
    fun setOnGuideLayoutDismissListener(d: GuideDismissListener) {
        dismissListener = d
    }

}
