/*
 * Forwards a guide highlight click to the owner's GuideOverlay. It moves to the next step when
 * lastPage is set and to the previous step otherwise.
 */
package app.callback

import android.view.View
import com.oblenor.common.widget.guide.GuideOverlay
import com.oblenor.feature.home.view.activity.HomeActivity
import com.oblenor.lib.log.LogUtil

class GuideClickListener(
    val variant: Int,
    val owner: Any,
    val lastPage: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Variant 0 needs owner to be a DeviceGuideController and any other value needs a
        // HomeActivity; a mismatched owner fails the cast with ClassCastException, and a null
        // overlay makes the click do nothing.
        when (variant) {
            0 -> {
                val controller = owner as DeviceGuideController
                val ctrl: GuideOverlay? = controller.guide
                LogUtil.d("引导页最后页--:{}", ctrl?.isShowing)
                if (lastPage) {
                    ctrl?.next()
                } else {
                    ctrl?.prev()
                }
            }

            else -> {
                val activity = owner as HomeActivity
                val ctrl: GuideOverlay? = activity.guideController
                LogUtil.d("引导页最后页--:{}--- {}", ctrl?.isShowing)
                if (lastPage) {
                    ctrl?.next()
                } else {
                    ctrl?.prev()
                }
            }
        }
    }
}
