/*
 * Reacts to touch gestures on the line chart held by holder: when a drag or long press ends, or a
 * translate reports ACTION_UP, it schedules a LineChartJumpRunnable on the main handler with the
 * chart's highest visible x. Any task still pending in holder.updateTask is removed first, so only
 * the latest one stays queued. holder.selectedIndex stores the last ACTION_UP action code and
 * gates onChartGestureEnd, while the other callbacks only log.
 */
package app.chart

import android.view.MotionEvent
import app.support.AppInfo
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.oblenor.feature.device.view.viewholder.DeviceChartLineViewHolder
import com.oblenor.lib.log.LogUtil

class DeviceLineChartGestureListener
/**
 *
 * @param holder DeviceChartLineViewHolder
 */
(private val holder: DeviceChartLineViewHolder) : OnChartGestureListener {

    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        LogUtil.d("onChartGestureStart e:{} lastPerformedGesture:{}", me, lastPerformedGesture)
        // Records the right-most visible x when a gesture begins; in this listener it is only read
        // for logging.
        holder.scrollOffset = holder.chart.highestVisibleX
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        val isActionUp = me != null && me.action == MotionEvent.ACTION_UP
        if (isActionUp) {
            holder.selectedIndex = me!!.action
        }
        // This listener only ever writes ACTION_UP into selectedIndex, so once set it lets later
        // gesture ends pass this check even when their own event is not ACTION_UP.
        if (holder.selectedIndex != MotionEvent.ACTION_UP) {
            return
        }
        val endRightXIndex = holder.chart.highestVisibleX
        LogUtil.d("onChartGestureEnd e:{} lastPerformedGesture:{} startRightXIndex:{} endRightXIndex:{}", me, lastPerformedGesture, holder.scrollOffset, endRightXIndex)
        when (lastPerformedGesture) {
            ChartTouchListener.ChartGesture.LONG_PRESS, ChartTouchListener.ChartGesture.DRAG -> {
                LogUtil.d("onChartGestureEnd rightXIndex:{} index:{}", endRightXIndex, endRightXIndex.toInt())
                /**
                 * 更新高亮和中心点
                 */
                holder.updateTask?.let {
                    AppInfo.getMainHandler().removeCallbacks(holder.updateTask!!)
                }
                holder.updateTask = LineChartJumpRunnable(holder, endRightXIndex)
                // A zero delay still runs the task on a later main-loop pass rather than inside
                // this touch callback.
                AppInfo.getMainHandler().postDelayed(holder.updateTask!!, 0)
            }
            else -> {}
        }
    }

    override fun onChartLongPressed(me: MotionEvent) {
        LogUtil.d("onChartLongPressed e:{}", me)
    }

    override fun onChartDoubleTapped(me: MotionEvent) {
        LogUtil.d("onChartDoubleTapped e:{}", me)
    }

    override fun onChartSingleTapped(me: MotionEvent) {
        LogUtil.d("onChartSingleTapped e:{}", me)
    }

    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
        LogUtil.d("onChartFling e1:{} e2:{} x:{} y:{}", me1, me2, velocityX, velocityY)
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
        LogUtil.d("onChartScale e:{} x:{} y:{}", me, scaleX, scaleY)
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
        LogUtil.d("onChartTranslate e:{} x:{} y:{}", me, dX, dY)
        val isActionUp = me != null && me.action == MotionEvent.ACTION_UP
        if (isActionUp) {
            holder.selectedIndex = me!!.action
        }
        // Only a translate event carrying ACTION_UP schedules a jump; any other returns after
        // logging.
        if (!isActionUp) {
            return
        }
        val endRightXIndex = holder.chart.highestVisibleX
        /**
         * 更新高亮和中心点
         */
        holder.updateTask?.let {
            AppInfo.getMainHandler().removeCallbacks(holder.updateTask!!)
        }
        holder.updateTask = LineChartJumpRunnable(holder, endRightXIndex)
        AppInfo.getMainHandler().postDelayed(holder.updateTask!!, 0)
    }

}
