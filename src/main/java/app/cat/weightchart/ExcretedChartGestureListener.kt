/*
 * Listens to gestures on the excreted chart and, when a drag, long press or translation ends with
 * the finger lifted, schedules an ExcretedChartJump for the rightmost visible x on the main
 * thread. The holder's selectedIndex keeps the last relevant motion action: a gesture start resets
 * it to ACTION_DOWN and only an ACTION_UP event sets it to ACTION_UP, so jumps are scheduled only
 * after a release. Any jump still waiting in holder.pendingScroll is removed before a new one is
 * posted, so at most one jump stored by this listener is queued. The other callbacks only log.
 */
package app.cat.weightchart

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.oblenor.feature.cat.view.viewholder.CatExcretedChartViewHolder
import com.oblenor.lib.log.LogUtil
import app.support.AppInfo

class ExcretedChartGestureListener(private val holder: CatExcretedChartViewHolder) :
    OnChartGestureListener {
    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // 当开始手势滑动时触发
        LogUtil.d("onChartGestureStart e:{} lastPerformedGesture:{}", me, lastPerformedGesture)
        // scrollOffset is the rightmost visible x when the gesture began; in this class it is only
        // logged next to the end value.
        holder.scrollOffset = holder.chart.highestVisibleX
        holder.selectedIndex = MotionEvent.ACTION_DOWN
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // 当结束手势滑动时触发
        if (me != null && me.action == MotionEvent.ACTION_UP) {
            holder.selectedIndex = me!!.action
        }
        if (holder.selectedIndex != MotionEvent.ACTION_UP) {
            return
        }
        val rightXIndex = holder.chart.highestVisibleX
        LogUtil.d(
            "onChartGestureEnd e:{} lastPerformedGesture:{} startRightXIndex:{} endRightXIndex:{}",
            me,
            lastPerformedGesture,
            holder.scrollOffset,
            rightXIndex
        )
        // Taps, flings and zoom gestures end here without scheduling a jump.
        if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG
            || lastPerformedGesture == ChartTouchListener.ChartGesture.LONG_PRESS
        ) {
            LogUtil.d(
                "onChartGestureEnd rightXIndex:{} index:{}", rightXIndex, rightXIndex.toInt()
            )
            if (holder.pendingScroll != null) {
                AppInfo.getMainHandler().removeCallbacks((holder.pendingScroll)!!)
            }
            holder.pendingScroll = ExcretedChartJump(holder, rightXIndex)
            // A zero delay still defers the jump until the main thread has finished handling the
            // current touch event.
            AppInfo.getMainHandler().postDelayed((holder.pendingScroll)!!, 0L)
        }
    }

    override fun onChartLongPressed(me: MotionEvent?) {
        // 当长按图表时触发
        LogUtil.d("onChartLongPressed e:{}", me)
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
        // 当双击图表时触发
        LogUtil.d("onChartDoubleTapped e:{}", me)
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
        // 当单击图表时触发
        LogUtil.d("onChartSingleTapped e:{}", me)
    }

    override fun onChartFling(
        me1: MotionEvent?,
        me2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ) {
        // 当滑动时触发
        LogUtil.d("onChartFling e1:{} e2:{} x:{} y:{}", me1, me2, velocityX, velocityY)
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
        // 当双指缩放图表时触发
        LogUtil.d("onChartScale e:{} x:{} y:{}", me, scaleX, scaleY)
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
        // 当平移图表时触发
        LogUtil.d("onChartTranslate e:{} x:{} y:{}", me, dX, dY)
        // Same release check as onChartGestureEnd, but any translation qualifies, with no test of
        // the gesture type.
        if (me != null && me.action == MotionEvent.ACTION_UP) {
            holder.selectedIndex = me!!.action
        }

        if (holder.selectedIndex != MotionEvent.ACTION_UP) {
            return
        }
        val rightXIndex = holder.chart.highestVisibleX
        if (holder.pendingScroll != null) {
            AppInfo.getMainHandler().removeCallbacks((holder.pendingScroll)!!)
        }
        holder.pendingScroll = ExcretedChartJump(holder, rightXIndex)
        AppInfo.getMainHandler().postDelayed((holder.pendingScroll)!!, 0L)
    }
}
