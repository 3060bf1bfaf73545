/*
 * Draws a bitmap marker over each highlighted point of a line chart, on top of what the stock line
 * renderer draws. The constructor turns a drawable resource into highlightBitmap once. Each
 * drawExtras pass then scales that bitmap for every data set to three times the set's circle
 * radius, and centres it on the pixel position of every highlighted entry. The two loops are
 * linked by data set order: the scaled bitmaps and half sizes are stored at each set's index and
 * looked up again by the highlight's data set index.
 */
package app.chart2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.oblenor.lib.utils.AppContextUtil;
import com.oblenor.lib.utils.BitmapUtils2;
import java.util.List;

public final class HighlightBitmapRenderer extends LineChartRenderer {

    /**
     * Kept alongside the inherited chart reference so that drawExtras can ask it for the current
     * highlights and for the transformer of each axis.
     */
    public final LineChart chart;

    /**
     * Full-size copy of the drawable at its intrinsic size; it is never drawn directly, only
     * rescaled on every drawExtras call.
     */
    public final Bitmap highlightBitmap;

    public HighlightBitmapRenderer(LineChart chart, ChartAnimator chartAnimator, ViewPortHandler viewPortHandler, int drawableRes) {
        super(chart, chartAnimator, viewPortHandler);
        this.chart = chart;
        Drawable drawable = AppContextUtil.getApp().getDrawable(drawableRes);
        Canvas canvas = new Canvas();
        Bitmap bitmap = null;
        if (drawable != null) {
            // ARGB_8888 keeps the drawable's alpha, so the transparent parts of the marker stay
            // transparent over the line.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapUtils2.drawable2Bitmap(AppContextUtil.getApp().getDrawable(drawableRes));
        }
        this.highlightBitmap = bitmap;
    }

    @Override // com.github.mikephil.charting.renderer.LineChartRenderer, com.github.mikephil.charting.renderer.LineRadarRenderer, com.github.mikephil.charting.renderer.DataRenderer
    public final void drawExtras(Canvas canvas) {
        // Runs first so that the marker is painted after the base renderer's extras, and therefore
        // over them.
        super.drawExtras(canvas);
        LineChart chart = this.chart;
        Highlight[] highlights = chart.getHighlighted();
        // With nothing highlighted there is no marker to place, so the scaling work below is
        // skipped.
        if (highlights == null) {
            return;
        }
        float phaseY = this.mAnimator.getPhaseY();
        float[] highlightBuffer = {0.0f, 0.0f};
        LineData lineData = this.mChart.getLineData();
        List<ILineDataSet> dataSets = this.mChart.getLineData().getDataSets();
        Bitmap[] scaledBitmaps = new Bitmap[dataSets.size()];
        float[] halfSizes = new float[dataSets.size()];
        int size = dataSets.size();
        for (int i = 0; i < size; i++) {
            // The marker is drawn three times the circle radius wide, centred on the point
            float markerSize = dataSets.get(i).getCircleRadius() * 3;
            halfSizes[i] = markerSize / 2.0f;
            int markerSizePx = (int) markerSize;
            scaledBitmaps[i] = Bitmap.createScaledBitmap(this.highlightBitmap, markerSizePx, markerSizePx, false);
        }
        for (Highlight highlight : highlights) {
            ILineDataSet set = lineData.getDataSetByIndex(highlight.getDataSetIndex());
            Transformer trans = chart.getTransformer(set.getAxisDependency());
            if (set.isHighlightEnabled()) {
                Entry entry = set.getEntryForXValue(highlight.getX(), highlight.getY());
                if (isInBoundsX(entry, set)) {
                    highlightBuffer[0] = entry.getX();
                    // Scaling y by the animator phase keeps the marker on the line while it
                    // animates in; at phase 0.5 an entry at y 80 is placed as if it were at 40.
                    highlightBuffer[1] = entry.getY() * phaseY;
                    // Converts the value pair in place into screen pixels for the axis the set
                    // depends on.
                    trans.pointValuesToPixel(highlightBuffer);
                    Bitmap bitmap = scaledBitmaps[highlight.getDataSetIndex()];
                    if (bitmap != null) {
                        // Subtracting the half size centres the square on the point: a circle
                        // radius of 4 gives a 12 px bitmap and a half size of 6, so a point at
                        // pixel (100, 50) is drawn from (94, 44).
                        canvas.drawBitmap(bitmap, highlightBuffer[0] - halfSizes[highlight.getDataSetIndex()], highlightBuffer[1] - halfSizes[highlight.getDataSetIndex()], this.mRenderPaint);
                    }
                }
            }
        }
    }
}
