/*
 * ImageSpan whose advance width can come from the drawable bounds or from a multiple of one sample
 * character's width. It can also center the drawable in the font's line height.
 */
package app.text.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class RatioImageSpan extends ImageSpan {

    public int textWidth;
    // Width as a multiple of one character's width
    public float ratio = -1.0F; // Ratio, Default -1
    public boolean ratioEnabled = false;// ratioEnabled, Default false

    public RatioImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public RatioImageSpan(Drawable drawable, int verticalAlignment, float ratio) {
        this(drawable, verticalAlignment);

        // Negative ratios keep the default -1. A ratio of 0 is stored but never applied, because
        // getSize requires ratio > 0.
        if (ratio >= 0.0F)
            this.ratio = ratio;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // -100: center the drawable within the font's line height
        if (mVerticalAlignment == -100) {
            Drawable drawable = getDrawable();
            canvas.save();
            int transY;
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int fmTop = fontMetricsInt.top;
            int fmBottom = fontMetricsInt.bottom;

            Rect rect = drawable.getBounds();
            int drawableHeight = rect.bottom - rect.top;

            int text_fm_height = fmBottom - fmTop;

            // fmTop is negative, so y + fmTop is the top of the font box. For example, y=100,
            // fmTop=-30, fmBottom=8 and a drawable 20 tall give 70 + (38-20)/2 = 79.
            transY = y + fmTop;
            transY = transY + (text_fm_height - drawableHeight) / 2;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, charSequence, start, end, x, top, y, bottom, paint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        // With ratioEnabled the width is the right edge of the bounds and fm is left untouched, so
        // line metrics are not adjusted for the image.
        if (this.ratioEnabled) {
            Drawable d = this.getDrawable();
            Rect rc = d.getBounds();
            this.textWidth = rc.right;
        } else {
            this.textWidth = super.getSize(paint, charSequence, start, end, fm);
        }

        // A positive ratio overrides both branches: a 14-pixel character with ratio 1.5 gives 21.
        if (this.ratio > 0F) {
            float charWidth = paint.measureText("\u5B50");
            this.textWidth = (int) (charWidth * this.ratio);
        }

        return this.textWidth;
    }

}
