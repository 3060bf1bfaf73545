/*
 * Turns a bar chart's drag gestures into a scheduled jump for its view holder; other gestures are
 * only logged. Gesture start stores ACTION_DOWN in holder.selectedIndex and the chart's highest
 * visible x in holder.dragOffset. Gesture end and translate check that value for an ACTION_UP.
 * Once found, they cancel holder.pendingTask on the main handler and post a new ChartJumpRunnable
 * built from the current highest visible x. That runnable compares this x with dragOffset, so a
 * gesture start must come before the end or translate callbacks.
 */
package app.chart

import android.view.MotionEvent
import app.support.AppInfo
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.oblenor.feature.device.view.viewholder.DeviceChartBarViewHolder
import com.oblenor.lib.log.LogUtil

class BarGestureListener(val holder: DeviceChartBarViewHolder):OnChartGestureListener {
    override fun onChartFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ) {
        LogUtil.d("onChartFling e1:{} e2:{} x:{} y:{}",e1,e2,velocityX,velocityY)
    }
    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        me?.apply{
            if (me.action==MotionEvent.ACTION_UP){
                // selectedIndex stores the last UP action code until the next gesture start resets
                // it, so later events of this gesture pass the check below.
                holder.selectedIndex = me.action
            }
        }
        // Until an UP has been seen since the last gesture start, the finger is still down, so no
        // jump is scheduled.
        if (holder.selectedIndex!=MotionEvent.ACTION_UP){
            return
        }
        val endRightXIndex = holder.barChart.highestVisibleX
        LogUtil.d("onChartGestureEnd e:{} lastPerformedGesture:{} startRightXIndex:{} endRightXIndex:{}",me,lastPerformedGesture,holder.dragOffset,endRightXIndex)
        // Only drags and long presses reach the jump; taps, flings and scales end here after the
        // log line.
        if (lastPerformedGesture==ChartTouchListener.ChartGesture.DRAG||lastPerformedGesture==ChartTouchListener.ChartGesture.LONG_PRESS){
            LogUtil.d("onChartGestureEnd rightXIndex:{} index:{}",endRightXIndex,endRightXIndex.toInt())
            // Removing the queued task first keeps at most one jump pending, so repeated end and
            // translate calls replace it rather than stack.
            holder.pendingTask?.apply {
                AppInfo.mainHandler.removeCallbacks(this)
            }
            holder.pendingTask = ChartJumpRunnable(holder, endRightXIndex)
            // With a delay of 0 the jump is queued behind the current message instead of running
            // inside this callback.
            AppInfo.mainHandler.postDelayed(holder.pendingTask!!, 0)
        }
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
        LogUtil.d("onChartSingleTapped e:{}",me)
    }

    override fun onChartLongPressed(me: MotionEvent?) {
        LogUtil.d("onChartLongPressed e:{}",me)
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
        LogUtil.d("onChartScale e:{} x:{} y:{}",me,scaleX,scaleY)
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
        LogUtil.d("onChartDoubleTapped e:{}",me)
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
        LogUtil.d("onChartTranslate e:{} x:{} y:{}",me,dX,dY)
        me?.apply{
            if (me.action==MotionEvent.ACTION_UP){
                holder.selectedIndex = me.action
            }
        }
        // Translate events arrive during the drag, so this guard lets them schedule jumps only
        // after an UP has been recorded.
        if (holder.selectedIndex!=MotionEvent.ACTION_UP){
            return
        }
        // Unlike gesture end, this path schedules a jump without checking the gesture type.
        val rightXIndex = holder.barChart.highestVisibleX
        holder.pendingTask?.apply {
            AppInfo.mainHandler.removeCallbacks(this)
        }
        holder.pendingTask = ChartJumpRunnable(holder, rightXIndex)
        AppInfo.mainHandler.postDelayed(holder.pendingTask!!, 0)
    }
    override fun onChartGestureStart(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ){
        LogUtil.d("onChartGestureStart e:{} lastPerformedGesture:{}",me,lastPerformedGesture)
        // Resetting to DOWN makes the end and translate guards fail until this gesture delivers
        // its own UP.
        holder.selectedIndex = MotionEvent.ACTION_DOWN
        // Records the starting right edge, which ChartJumpRunnable compares with the end position
        // to tell the drag direction.
        holder.dragOffset = holder.barChart.highestVisibleX
    }

}
