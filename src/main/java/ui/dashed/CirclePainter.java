/*
 * Sets up an anti-aliased, dashed stroke Paint for drawing a circle as an arc. The arc starts at
 * 270 degrees (the top) and sweeps 359.8 degrees. The bounds field starts null and is assigned
 * elsewhere.
 */
package ui.dashed;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

public final class CirclePainter {
    public final float strokeWidth;
    public final Paint paint;
    public final float startAngle;
    public final float sweepAngle;

    public RectF bounds;

    public CirclePainter(int color, float strokeWidth, int firstDash, int secondDash) {
        this.startAngle = 270f;
        this.sweepAngle = 359.8f;
        this.strokeWidth = strokeWidth;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // The dash intervals are {firstDash, secondDash} with phase secondDash. For example, 6 and
        // 4 draw 6-pixel dashes with 4-pixel gaps, and the pattern is shifted 4 pixels along the
        // path.
        PathEffect pathEffect = new DashPathEffect(new float[]{firstDash, secondDash}, secondDash);
        paint.setPathEffect(pathEffect);
    }
}
