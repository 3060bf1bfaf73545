/*
 * Returns false for every event, so the view's own touch handling and click listeners still run; a
 * null event is logged with a null action.
 */
package app.widget

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.oblenor.lib.log.LogUtil

/**
 * Logs each touch on the layout and leaves it unconsumed, so the layout's own touch handling runs.
 */
class ConstraintTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        LogUtil.d("onTouch action:{}", event?.action)
        return false
    }
}
