/*
 * Handles touch gestures on the weight chart held by a CatWeightChartViewHolder. It records the
 * rightmost visible x at gesture start and stores motion actions in holder.selectedIndex. When a
 * gesture ends or the chart is translated, it posts a ScrollToLatestTask with the current
 * rightmost visible x, but only once an ACTION_UP has been stored. holder.pendingRunnable is
 * shared by both paths: any queued task is removed from the main handler before a new one is
 * posted, so at most one of these tasks waits at a time.
 */
package app.cat.weightchart

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.oblenor.feature.cat.view.viewholder.CatWeightChartViewHolder
import com.oblenor.lib.log.LogUtil
import app.support.AppInfo

class WeightChartGestureListener(private val holder: CatWeightChartViewHolder) :
    OnChartGestureListener {
    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        LogUtil.d("onChartGestureStart e:{} lastPerformedGesture:{}",me,lastPerformedGesture)
        // The start position is kept only so onChartGestureEnd can log it beside the end position.
        holder.lastXValue =  holder.chart.highestVisibleX
        // Overwrites any earlier ACTION_UP with the starting event's action, so a later end or
        // translate posts nothing until another ACTION_UP arrives.
        holder.selectedIndex = me!!.action
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // A null event counts as not lifted, so selectedIndex keeps its previous value.
        val isUp = me?.let {
            me.action == MotionEvent.ACTION_UP
        }?:false
        if (isUp) {
            holder.selectedIndex = me!!.action
        }
        if (holder.selectedIndex == MotionEvent.ACTION_UP) {
            val rightXIndex = holder.chart.highestVisibleX

            LogUtil.d(
                "onChartGestureEnd e:{} lastPerformedGesture:{} startRightXIndex:{} endRightXIndex:{}",
                me,
                lastPerformedGesture,
                holder.lastXValue,
                rightXIndex
            )
            // Only drags and long presses schedule a task here; other gestures fall through after
            // logging.
            if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG || lastPerformedGesture == ChartTouchListener.ChartGesture.LONG_PRESS) {
                // This truncated index is used only for logging.
                val index = rightXIndex.toInt()
                LogUtil.d("onChartGestureEnd rightXIndex:{} index:{}", rightXIndex, index)
                if (holder.pendingRunnable != null) {
                    AppInfo.mainHandler.removeCallbacks(holder.pendingRunnable!!)
                }
                holder.pendingRunnable = ScrollToLatestTask(holder, rightXIndex)
                // A zero delay still queues the task on the main handler, so it runs after the
                // current touch dispatch finishes.
                AppInfo.mainHandler.postDelayed(holder.pendingRunnable!!, 0)
            }
        }
    }

    override fun onChartLongPressed(me: MotionEvent?) {
        LogUtil.d("onChartLongPressed e:{}",me)
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
        LogUtil.d("onChartDoubleTapped e:{}",me)

    }

    override fun onChartSingleTapped(me: MotionEvent?) {
        LogUtil.d("onChartSingleTapped e:{}",me)
    }

    override fun onChartFling(
        me1: MotionEvent?,
        me2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ) {
        LogUtil.d("onChartFling e1:{} e2:{} x:{} y:{}",me1,me2,velocityX,velocityY)

    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
        LogUtil.d("onChartScale e:{} x:{} y:{}",me,scaleX,scaleY)
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
        LogUtil.d("onChartTranslate e:{} x:{} y:{}",me,dX,dY)
        // Repeats the lifted-finger check from onChartGestureEnd, but posts without any
        // gesture-type filter.
        val isUp = me?.let {
            me.action == MotionEvent.ACTION_UP
        }?:false
        if (isUp) {
            holder.selectedIndex = me!!.action
        }
        if (holder.selectedIndex == MotionEvent.ACTION_UP) {
            val rightXIndex = holder.chart.highestVisibleX

            if (holder.pendingRunnable != null) {
                AppInfo.mainHandler.removeCallbacks(holder.pendingRunnable!!)
            }
            holder.pendingRunnable = ScrollToLatestTask(holder,rightXIndex)
            AppInfo.mainHandler.postDelayed(holder.pendingRunnable!!,0)
        }
    }

}
