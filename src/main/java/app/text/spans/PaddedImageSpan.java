/*
 * Image span that adds horizontal padding around the drawable and an optional vertical shift when
 * drawing. It builds on RatioImageSpan's measuring and centering.
 */
package app.text.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class PaddedImageSpan extends RatioImageSpan {

    public int leftPadding = 0;
    public int rightPadding = 0;
    public int topOffset = 0;

    public PaddedImageSpan(Drawable drawable, int verticalAlignment, int leftPadding, int rightPadding) {
        super(drawable, verticalAlignment);

        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    public PaddedImageSpan(Drawable drawable, int verticalAlignment, int leftPadding, int rightPadding, int topOffset) {
        this(drawable, verticalAlignment, leftPadding, rightPadding);

        this.topOffset = topOffset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // save/restore keeps the topOffset translation from leaking into later text. leftPadding
        // shifts x, while rightPadding only reserves space after the image.
        canvas.save();
        canvas.translate(0, topOffset);
        super.draw(canvas, charSequence, start, end, x + leftPadding, top, y, bottom, paint);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {

        if (leftPadding == 0 && rightPadding == 0) {
            return super.getSize(paint, charSequence, start, end, fm);
        } else {
            // still measured for its side effect on the stored width
            super.getSize(paint, charSequence, start, end, fm);
            // The padded width uses the intrinsic width, not the parent's ratio width. For
            // example, paddings of 4 and 6 around a 20-pixel drawable give 4 + 20 + 6 = 30.
            int drawableWidth = getDrawable().getIntrinsicWidth();

            return leftPadding + drawableWidth + rightPadding;
        }
    }
}
