/*
 * Sets up an anti-aliased, dashed stroke Paint the same way CirclePainter does. It also holds a
 * radius, a 270-degree start angle and a mutable progress value that starts at 0. No sweep is
 * computed here, and bounds starts null.
 */
package ui.dashed;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

public final class ProgressPainter {
    public final float strokeWidth;
    public final Paint paint;
    public final float radius;
    public final float startAngle;
    public float progress;
    public RectF bounds;

    public ProgressPainter(int color, float strokeWidth, float radius, int firstDash, int secondDash) {
        this.startAngle = 270f;
        this.strokeWidth = strokeWidth;
        this.radius = radius;
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // Because the phase equals the gap length, the dash pattern is shifted by one gap along
        // the arc.
        PathEffect pathEffect = new DashPathEffect(new float[]{firstDash, secondDash}, secondDash);
        paint.setPathEffect(pathEffect);
    }
}
