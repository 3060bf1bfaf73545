/*
 * Does the same for the line chart as ChartJumpRunnable does for bars, using holder.scrollOffset
 * and holder.visibleCount. It computes a rounded, clamped start index and posts it as DeferredTask
 * 19. It also logs whether the chart is attached to a window.
 */
package app.chart

import app.socket.DeferredTask
import app.support.AppInfo
import app.support.MathUtils
import com.oblenor.feature.device.view.viewholder.DeviceChartLineViewHolder
import com.oblenor.lib.log.LogUtil

class LineChartJumpRunnable(val holder: DeviceChartLineViewHolder,
                            val targetX:Float):Runnable {
    override fun run() {
        LogUtil.d("createJumpRunnable startRightXIndex:{}",holder.scrollOffset)
        LogUtil.d("createJumpRunnable endRightXIndex:{}",targetX)
        LogUtil.d("createJumpRunnable startRightXIndex:{}",MathUtils.roundHalfUp(holder.scrollOffset,0))
        LogUtil.d("createJumpRunnable endRightXIndex:{}",MathUtils.roundHalfUp(targetX,0))
        // scrollOffset equal to Float.MIN_VALUE ends the run without posting a task.
        if (holder.scrollOffset==Float.MIN_VALUE){
            return
        }
        // For example, with visibleCount 8, targetX 3.6 and scrollOffset 5, the index is
        // 3.6-5=-1.4, which rounds to -1 and is clamped to 0.
        var index =  if (holder.scrollOffset>targetX){
            MathUtils.roundHalfUp(targetX-((holder.visibleCount+2)/2),0)

        } else{
            MathUtils.roundHalfUp(targetX-((holder.visibleCount)/2),0)

        }.toFloat()
        LogUtil.d("createJumpRunnable index:{} attached:{}",index,holder.chart.isAttachedToWindow)
        if (index.toInt()>=holder.visibleCount) index = holder.visibleCount-1.toFloat()
        if (index.toInt()<0) index = 0.0f
        AppInfo.mainHandler.post(DeferredTask(19,index,holder))
        LogUtil.d("createJumpRunnable index:{}",index)
    }
}
