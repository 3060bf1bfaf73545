/*
 * A line renderer for MPAndroidChart that adds a ring drawable at each point of the visible data
 * sets, during the extras pass. Each point's value is mapped to pixels with its set's axis
 * transformer, and Y is scaled by the animation phase so the rings follow the animated line.
 * Points outside the viewport are skipped, and a set stops at its first point right of it. Sets
 * that are hidden or empty are passed over, and with no drawable or no data nothing is drawn.
 */
package renderer;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.oblenor.lib.utils.ActivityRegistry;

/**
 * Line renderer that marks every point of the visible data sets with a ring drawable, centred on
 * the point at the drawable's own size, in place of the library's circles.
 */
public class DeviceLineChartRenderer extends LineChartRenderer {

    /**
     * One drawable shared by every point; only its bounds change between draws.
     */
    private final Drawable ring;

    public DeviceLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler,
                                   @DrawableRes int ringRes) {
        super(chart, animator, viewPortHandler);
        // Loaded once through the registry's context. If the drawable is null, drawExtras draws
        // nothing.
        ring = ContextCompat.getDrawable(ActivityRegistry.getContext(), ringRes);
    }

    @Override
    public void drawExtras(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (ring == null || lineData == null) {
            return;
        }
        // Half sizes centre the ring: a 24x24 ring on point (100, 50) gets bounds (88, 38, 112,
        // 62). A drawable with no intrinsic size (-1) gives halves of 0 and so zero-size bounds.
        int halfWidth = ring.getIntrinsicWidth() / 2;
        int halfHeight = ring.getIntrinsicHeight() / 2;
        for (ILineDataSet dataSet : lineData.getDataSets()) {
            if (!dataSet.isVisible() || dataSet.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                // Phase Y rises during an animation, so the rings rise with the line.
                MPPointD point = trans.getPixelForValues(entry.getX(), entry.getY() * mAnimator.getPhaseY());
                float x = (float) point.x;
                float y = (float) point.y;
                // The point goes back to its pool once x and y are copied, and must not be read
                // after this.
                MPPointD.recycleInstance(point);
                // Breaks rather than skips: with entries in x order, every later one is also past
                // the right edge.
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                // Points left of the viewport or outside its vertical bounds are skipped, but the
                // loop goes on.
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                // Bounds are reset before each draw because the same drawable marks every point.
                ring.setBounds((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth, (int) y + halfHeight);
                ring.draw(c);
            }
        }
    }
}
