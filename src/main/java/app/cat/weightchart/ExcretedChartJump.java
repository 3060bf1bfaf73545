/*
 * Runnable that jumps the excreted chart's selection near a right-edge x index by highlighting an
 * entry about half a visible window to its left, reading the holder's scrollOffset and
 * visibleCount when it runs rather than when it is built.
 */
package app.cat.weightchart;

import com.github.mikephil.charting.highlight.Highlight;
import com.oblenor.feature.cat.view.viewholder.CatExcretedChartViewHolder;
import com.oblenor.lib.log.LogUtil;

import app.support.MathUtils;

public final class ExcretedChartJump implements Runnable {

	public final CatExcretedChartViewHolder holder;
	public final float endRightXIndex;

	public ExcretedChartJump(CatExcretedChartViewHolder holder, float endRightXIndex) {
		this.holder = holder;
		this.endRightXIndex = endRightXIndex;
	}

	@Override
	public void run() {
		LogUtil.d("createJumpRunnable startRightXIndex:{}", holder.scrollOffset);
		LogUtil.d("createJumpRunnable endRightXIndex:{}", this.endRightXIndex);
		LogUtil.d("createJumpRunnable startRightXIndex:{}", MathUtils.roundHalfUp(this.holder.scrollOffset, 0));
		LogUtil.d("createJumpRunnable endRightXIndex:{}", MathUtils.roundHalfUp(this.endRightXIndex, 0));
		// A scrollOffset of exactly Float.MIN_VALUE ends the run before any index is computed or
		// highlighted.
		if (this.holder.scrollOffset == Float.MIN_VALUE) {
			return;
		}
		final float index;
		// When the offset is already past the target, the index lands one step further left: with
		// endRightXIndex 20 and visibleCount 6 this branch gives 20 - 4 = 16 before rounding, the
		// other 20 - 3 = 17.
		if(this.holder.scrollOffset > this.endRightXIndex){
			index = (float) MathUtils.roundHalfUp(this.endRightXIndex - (this.holder.visibleCount + 2) / 2, 0);
		}else{
			index = (float) MathUtils.roundHalfUp(this.endRightXIndex - (this.holder.visibleCount) / 2, 0);
		}
		LogUtil.d("createJumpRunnable index:{} attached:{}", index, this.holder.chart.isAttachedToWindow());
		final Highlight high = new Highlight(index, 1f, 0);
		if (this.holder.chart.isAttachedToWindow()) {
			this.holder.chart.highlightValue(high, true);
		}
		LogUtil.d("createJumpRunnable index:{}", index);
	}
}
