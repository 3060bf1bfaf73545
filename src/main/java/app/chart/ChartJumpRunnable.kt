/*
 * Runs after a bar chart drag and picks a starting x index from targetX and
 * holder.maxVisibleCount. When dragOffset is greater than targetX, it subtracts a larger offset.
 * The index is rounded half up and clamped to 0 through maxVisibleCount-1. It is then posted to
 * the main handler as DeferredTask 17.
 */
package app.chart

import app.socket.DeferredTask
import app.support.AppInfo
import app.support.MathUtils
import com.oblenor.feature.device.view.viewholder.DeviceChartBarViewHolder
import com.oblenor.lib.log.LogUtil

class ChartJumpRunnable(val holder:DeviceChartBarViewHolder,
                        val targetX:Float):Runnable {
    override fun run() {
        LogUtil.d("createJumpRunnable startRightXIndex:{}",holder.dragOffset)
        LogUtil.d("createJumpRunnable endRightXIndex:{}",targetX)
        LogUtil.d("createJumpRunnable startRightXIndex:{}",MathUtils.roundHalfUp(holder.dragOffset,0))
        LogUtil.d("createJumpRunnable endRightXIndex:{}",MathUtils.roundHalfUp(targetX,0))
        // dragOffset equal to Float.MIN_VALUE ends the run without posting anything.
        if (holder.dragOffset==Float.MIN_VALUE){
            return
        }
        // For example, with maxVisibleCount 6, targetX 10 and dragOffset 12, the index is 10-4=6,
        // which the clamp below lowers to 5.
        var index =  if (holder.dragOffset>targetX){
            MathUtils.roundHalfUp(targetX-((holder.maxVisibleCount+2)/2),0)

        } else{
            MathUtils.roundHalfUp(targetX-((holder.maxVisibleCount)/2),0)

        }.toFloat()
        if (index.toInt()>=holder.maxVisibleCount) index = holder.maxVisibleCount-1.toFloat()
        if (index.toInt()<0) index = 0.0f
        AppInfo.mainHandler.post(DeferredTask(17,index,holder))
        LogUtil.d("createJumpRunnable index:{}",index)
    }


}
