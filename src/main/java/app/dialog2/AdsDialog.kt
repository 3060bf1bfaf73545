/*
 * Shows a promotional popup described by adInfo, which must be assigned before the first show()
 * because onCreate reads it to build the window. onCreate picks a layout from showType: 1 is an
 * edge-to-edge fullscreen image with a top-right close button, and 2 is a bottom-anchored image
 * sized to the picture's aspect ratio, with an optional dim behind it and a bottom close button.
 * show() then plays an entry animation for popups that are not fullscreen and, when countdown is
 * non-zero, posts dismissTask on the main handler; onDetachedFromWindow removes that task. onClick
 * opens adInfo's route on an ad tap, and every handled tap dismisses the popup.
 */
package app.dialog2

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.home.entity.PopupInfo
import app.image2.ImageLoader
import app.image2.ImageSource
import app.routes.RouteResolver
import app.support.AppInfo
import com.bumptech.glide.request.target.Target
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.lib.utils.StatusBarUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import com.bumptech.glide.load.DecodeFormat

class AdsDialog constructor(context: Context) : BaseDialog2(context, R.style.CustomDialog), View.OnClickListener {
    var adsImage: ImageView? = null
    var bottomClose: ImageView? = null
    var rightClose: ImageView? = null
    /**
     * display and adsContainer are the two siblings whose vertical weights split the window height
     * between the upper area and the ad.
     */
    var display: ConstraintLayout? = null
    var adsContainer: FrameLayout? = null
    var adInfo: PopupInfo? = null
    /**
     * Created once per dialog, so the same instance posted in show() can later be removed in
     * onDetachedFromWindow.
     */
    val dismissTask = DismissTask(this)

    override fun onClick(v: View?) {
        val id = v?.id
        // The ad container and the image open the route only when adInfo is set; without it the
        // tap does nothing, not even dismiss.
        if (id == R.id.fl_ads || id == R.id.iv_ads) {// 点击广告
            adInfo?.let {
                RouteResolver.toStation(it.router).start(context)
                dismiss()
            }
        } else if (id == R.id.iv_bottom_close || id == R.id.iv_right_close) {// 关闭
            dismiss()

            // Clears the fillAfter entry animation started in show(), so the image does not keep
            // holding its final transform.
            adsImage?.clearAnimation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ads)
        // 不允许点击外面
        setCancelable(false)

        // 广告图片
        adsImage = findViewById(R.id.iv_ads)
        // Clicks are routed through clickListener, which is built from this dialog at
        // construction, not through this dialog directly.
        adsImage?.setOnClickListener(clickListener)

        // 关闭按钮
        bottomClose = findViewById(R.id.iv_bottom_close)
        rightClose = findViewById(R.id.iv_right_close)

        bottomClose?.setOnClickListener(clickListener)
        rightClose?.setOnClickListener(clickListener)

        display = findViewById(R.id.cl_display)
        adsContainer = findViewById(R.id.fl_ads)

        // 沉浸式全面屏
        adInfo?.let {
            // In fullscreen mode the dim is removed and the window and both system bars become
            // transparent, with content laid out under the status bar. This is why the top-right
            // close button is pushed down below.
            if (it.showType == 1) {
                window?.apply {
                    clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    decorView?.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    statusBarColor = Color.TRANSPARENT
                    navigationBarColor = Color.TRANSPARENT
                    setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
                }
                // The cast requires the close button's parent to be a ConstraintLayout. Adding the
                // status bar height to the top margin keeps the button out from under the now
                // transparent status bar.
                val clp = rightClose?.layoutParams as ConstraintLayout.LayoutParams
                clp.setMargins(
                    clp.leftMargin,
                    clp.topMargin + StatusBarUtil.statusBarHeight(),
                    clp.rightMargin,
                    clp.bottomMargin
                )
            }
        }

        val windowParams = window?.attributes
        val width = ScreenUtil.screenWidth()
        // Uses the display's real size, which includes the system bar areas, so the window spans
        // the full physical height. -1 is the MATCH_PARENT value and is used when no WindowManager
        // is returned.
        val height = run {
            val wm = ActivityRegistry.currentContext()
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            if (wm == null) {
                -1
            } else {
                val size = Point()
                wm.defaultDisplay.getRealSize(size)
                size.y
            }
        }

        windowParams?.width = width
        windowParams?.height = height
        // 适配异形
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            adInfo?.let {
                if (it.showType == 1) {
                    // On Android 9 and later, lets the fullscreen window extend into the display
                    // cutout on the short edges.
                    windowParams?.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
            }
        }

        // 半透明背景
        adInfo?.let {
            if (it.showType == 2) {
                // Dimming applies only when translucent is strictly between 0 and 1; for example,
                // 0.5 dims at half strength. A value of 0, a negative value, or 1 and above keeps
                // the window's existing dim amount.
                if (it.translucent < 1.0f) {
                    if (it.translucent > 0) {
                        windowParams?.dimAmount = it.translucent
                    }
                }
            }
        }

        // 广告图片展示
        adInfo?.apply {
            // Starts as the screen width, which gives a square image, and is replaced only in the
            // showType 2 branch.
            var imageHeight = width
            val dParams = display?.layoutParams as ConstraintLayout.LayoutParams
            val aParams = adsContainer?.layoutParams as ConstraintLayout.LayoutParams
            if (showType == 1) {
                // A weight of 0 on the display area hands the whole height to the ad container.
                dParams.verticalWeight = 0f
                aParams.verticalWeight = 1f
                adsImage?.scaleType = ImageView.ScaleType.CENTER_CROP
                rightClose?.visibility = View.VISIBLE
                bottomClose?.visibility = View.GONE
                // 加载全屏图标
                ImageLoader.fromContext(context).loadUrl(adInfo?.closeBtn?.url).placeholder(R.drawable.dialog_cancel_icon).asDrawable().into(
                    rightClose!!
                )
            } else if (showType == 2) {
                // displayPercent is the PopupInfo field; the local height is the window height. The
                // weights split the screen, e.g. 0.6 gives the ad 0.6 and the display area 0.4.
                dParams.verticalWeight = 1f - this.displayPercent
                aParams.verticalWeight = this.displayPercent
                // Keeps the picture's aspect ratio at full screen width: a 750x1000 image on a
                // 1080-wide screen gives 1000 * 1080 / 750 = 1440. A missing image or a
                // non-positive image width falls back to a square of the screen width.
                imageHeight = adInfo?.image?.let {
                    val heightOr9V16RatioWidth =
                        if (it.width > 0) it.height * width / it.width else width
                    heightOr9V16RatioWidth.toInt()
                } ?: width

                adsImage?.layoutParams?.height = imageHeight
                adsImage?.layoutParams?.width = width
                val ip = adsImage?.layoutParams as FrameLayout.LayoutParams
                // Bottom gravity pins the image to the lower edge of its container, so any spare
                // container height stays above it.
                ip.gravity = Gravity.BOTTOM
                rightClose?.visibility = View.GONE
                bottomClose?.visibility = View.VISIBLE
                // 加载默认图标
                ImageLoader.fromContext(context).loadUrl(adInfo?.closeBtn?.url).placeholder(R.drawable.dialog_cancel_icon).asDrawable().into(
                    bottomClose!!
                )
            }

            // With origin 1, the image decodes at its original size with a crossfade, and a GIF
            // plays animated. Otherwise a GIF is requested as a bitmap, so it shows as a still
            // image.
            val requestBuilder = if (adInfo?.origin == 1) {
                if (StringUtils.isSameText(adInfo?.image?.type, "gif")) {
                    ImageLoader.fromContext(context).asGif().crossFade()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888).load(
                    ImageSource(adInfo?.image?.url).resolveSource())
                } else {
                    ImageLoader.fromContext(context).asBitmap().crossFade()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888).load(
                    ImageSource(adInfo?.image?.url).resolveSource())
                }
            } else {
                if (StringUtils.isSameText(adInfo?.image?.type, "gif")) {
                    ImageLoader.fromContext(context).asBitmap()
                        .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888).load(
                    ImageSource(adInfo?.image?.url).resolveSource())
                } else {
                    ImageLoader.fromContext(context).load(ImageSource(adInfo?.image?.url).resolveSource())
                }
            }
            // For showType 2 a further crossfade is chained onto whichever builder was chosen;
            // every other type converts the request to a drawable before loading it into the image
            // view.
            if (adInfo?.showType == 2) {
                requestBuilder.crossFade().into(adsImage!!)
            } else {
                requestBuilder.asDrawable().into(adsImage!!)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any pending countdown so dismissTask cannot run after the window has gone, whether
        // the popup closed by a tap or otherwise.
        AppInfo.mainHandler.removeCallbacks(dismissTask)
    }

    override fun show() {
        super.show()

        // 添加动画效果
        adInfo?.let {
            // Fullscreen popups skip the entry animation entirely.
            if (it.showType != 1) {
                adInfo?.let { info ->
                    val type = info.popupType
                    adsImage?.clearAnimation()
                    when (type) {
                        1 -> {
                            // Each popupType builds a 200 ms animation set with fillAfter, so the
                            // image stays in its end state. Type 1 grows the image from zero size
                            // around its own centre.
                            val scale = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).let {set ->
                                AnimationSet(true).apply {
                                    addAnimation(set)
                                    duration = 200
                                    fillAfter = true
                                }
                            }
                            adsImage?.startAnimation(scale)
                        }
                        2 -> { // 渐变
                            val alpha = AlphaAnimation(0.0f, 1.0f).let {set ->
                                AnimationSet(true).apply {
                                    addAnimation(set)
                                    duration = 200
                                    fillAfter = true
                                }
                            }
                            adsImage?.startAnimation(alpha)
                        }
                        3 -> { // 从下往上
                            // Translate offsets are fractions of the image's own size, so 1f
                            // starts the image one full height below its resting place. Types 4 to
                            // 6 do the same from above, from the left and from the right, and any
                            // other popupType shows no animation.
                            val translate = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f).let {set ->
                                AnimationSet(true).apply {
                                    addAnimation(set)
                                    duration = 200
                                    fillAfter = true
                                }
                            }
                            adsImage?.startAnimation(translate)
                        }
                        4 -> { // 从上往下
                            val translate = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f).let {set ->
                                AnimationSet(true).apply {
                                    addAnimation(set)
                                    duration = 200
                                    fillAfter = true
                                }
                            }
                            adsImage?.startAnimation(translate)
                        }
                        5 -> { // 从左往右
                            val translate = TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f).let {set ->
                                AnimationSet(true).apply {
                                    addAnimation(set)
                                    duration = 200
                                    fillAfter = true
                                }
                            }
                            adsImage?.startAnimation(translate)
                        }
                        6 -> { // 从右往左
                            val translate = TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f).let {set ->
                                AnimationSet(true).apply {
                                    addAnimation(set)
                                    duration = 200
                                    fillAfter = true
                                }
                            }
                            adsImage?.startAnimation(translate)
                        }
                    }
                }
            }
        }

        // countdown!=0, 启动倒计时
        adInfo?.let {
            if (it.countdown != 0) {
                adInfo?.let {
                    // countdown is in seconds, so a value of 5 posts dismissTask 5000 ms later; a
                    // value of zero leaves the popup open until it is tapped.
                    val delay = it.countdown * 1000
                    AppInfo.mainHandler.postDelayed(dismissTask, delay.toLong())
                }
            }
        }
    }

    /**
     * Initialised when the dialog is constructed, so it already exists when onCreate attaches it
     * to the image and the close buttons.
     */
    val clickListener = ClickListener(this)
}
