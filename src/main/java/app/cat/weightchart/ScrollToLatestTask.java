/*
 * Runnable that moves the weight chart toward its newest entries by highlighting an x index
 * roughly half a visible window left of endRightXIndex; it reads the holder's lastXValue and
 * visibleCount at run time.
 */
package app.cat.weightchart;

import com.github.mikephil.charting.highlight.Highlight;
import com.oblenor.feature.cat.view.viewholder.CatWeightChartViewHolder;
import com.oblenor.lib.log.LogUtil;

import app.support.MathUtils;

public final class ScrollToLatestTask implements Runnable {
	public final CatWeightChartViewHolder holder;
	public final float endRightXIndex;

	public ScrollToLatestTask(CatWeightChartViewHolder holder, float endRightXIndex) {
		this.holder = holder;
		this.endRightXIndex = endRightXIndex;
	}

	@Override
	public void run() {
		LogUtil.d("createJumpRunnable startRightXIndex:{}", this.holder.lastXValue);
		LogUtil.d("createJumpRunnable endRightXIndex:{}", this.endRightXIndex);
		LogUtil.d("createJumpRunnable startRightXIndex:{}", MathUtils.roundHalfUp(this.holder.lastXValue, 0));
		LogUtil.d("createJumpRunnable endRightXIndex:{}", MathUtils.roundHalfUp(this.endRightXIndex, 0));
		// A lastXValue equal to Float.MIN_VALUE skips the highlight entirely.
		if (this.holder.lastXValue == Float.MIN_VALUE) return;
		final float index;
		// The two branches differ by exactly one step: visibleCount 10 and endRightXIndex 30 give
		// 30 - 6 = 24 here and 30 - 5 = 25 below, before rounding.
		if(this.holder.lastXValue > this.endRightXIndex){
			index = (float) MathUtils.roundHalfUp(this.endRightXIndex - (this.holder.visibleCount + 2) / 2, 0);
		}else{
			index = (float) MathUtils.roundHalfUp(this.endRightXIndex - (this.holder.visibleCount) / 2, 0);
		}
		LogUtil.d("createJumpRunnable index:{} attached:{}", index, this.holder.chart.isAttachedToWindow());
		final Highlight high = new Highlight(index, 1f, 0);
		// Passing true to highlightValue also fires the chart's selection listener; a chart that
		// is not attached to a window is left untouched.
		if (this.holder.chart.isAttachedToWindow()) {
			this.holder.chart.highlightValue(high, true);
		}
		LogUtil.d("createJumpRunnable index:{}", index);
	}
}
