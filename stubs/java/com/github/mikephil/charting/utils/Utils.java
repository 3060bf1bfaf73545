// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, not served): text measuring, dp conversion and label drawing helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public abstract class Utils {
    public static final double DOUBLE_EPSILON = Double.longBitsToDouble(1);
    private static final Rect TEXT_BOUNDS = new Rect();
    private static final Paint.FontMetrics FONT_METRICS = new Paint.FontMetrics();

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Reads the system display density, so no init call is needed. The library uses the metrics
     * stored by Utils.init and returns dp unchanged until that call is made.
     */
    public static float convertDpToPixel(float dp) {
        return dp * metrics().density;
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }

    public static int calcTextHeight(Paint paint, String demoText) {
        synchronized (TEXT_BOUNDS) {
            paint.getTextBounds(demoText, 0, demoText.length(), TEXT_BOUNDS);
            return TEXT_BOUNDS.height();
        }
    }

    public static float getLineHeight(Paint paint) {
        synchronized (FONT_METRICS) {
            paint.getFontMetrics(FONT_METRICS);
            return FONT_METRICS.descent - FONT_METRICS.ascent;
        }
    }

    public static FSize calcTextSize(Paint paint, String demoText) {
        synchronized (TEXT_BOUNDS) {
            paint.getTextBounds(demoText, 0, demoText.length(), TEXT_BOUNDS);
            return new FSize(TEXT_BOUNDS.width(), TEXT_BOUNDS.height());
        }
    }

    /** Rounds to the next "nice" number with one significant digit, e.g. 0.0073 to 0.008. */
    public static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        final float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        final int pw = 1 - (int) d;
        final float magnitude = (float) Math.pow(10, pw);
        final long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    public static int getDecimals(float number) {
        float i = roundToNextSignificant(number);
        if (Float.isInfinite(i)) {
            return 0;
        }
        return (int) Math.ceil(-Math.log10(i)) + 2;
    }

    public static double nextUp(double d) {
        return d == Double.POSITIVE_INFINITY ? d : Math.nextUp(d);
    }

    /** Draws text so that the anchor point (fractions of its width and height) lands on x, y. */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        if (text == null) {
            return;
        }
        float lineHeight;
        synchronized (FONT_METRICS) {
            lineHeight = paint.getFontMetrics(FONT_METRICS);
        }
        Paint.Align originalAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        float drawOffsetX;
        float drawOffsetY;
        synchronized (TEXT_BOUNDS) {
            paint.getTextBounds(text, 0, text.length(), TEXT_BOUNDS);
            drawOffsetX = 0 - TEXT_BOUNDS.left;
            drawOffsetY = -FONT_METRICS.ascent;
            // With a nonzero angle, this stub ignores the anchor and centres the rotated text on
            // x, y. The library also shifts the translation by the rotated text size times the
            // anchor's distance from 0.5.
            if (angleDegrees != 0f) {
                drawOffsetX -= TEXT_BOUNDS.width() * 0.5f;
                drawOffsetY -= lineHeight * 0.5f;
                c.save();
                c.translate(x, y);
                c.rotate(angleDegrees);
                c.drawText(text, drawOffsetX, drawOffsetY, paint);
                c.restore();
            } else {
                if (anchor.x != 0f || anchor.y != 0f) {
                    drawOffsetX -= TEXT_BOUNDS.width() * anchor.x;
                    drawOffsetY -= lineHeight * anchor.y;
                }
                c.drawText(text, drawOffsetX + x, drawOffsetY + y, paint);
            }
        }
        paint.setTextAlign(originalAlign);
    }
}
