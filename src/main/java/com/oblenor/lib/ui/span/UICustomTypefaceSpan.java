/*
 * A text span that swaps in a given Typeface whenever text is measured or drawn. Any bold or
 * italic the paint already had but the new typeface lacks is imitated with fake bold and a skew.
 * Measuring and drawing share one static helper, so layout and rendering agree.
 */
package com.oblenor.lib.ui.span;

import app.text.spans.TypefaceSpanCreator;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.Nullable;

public class UICustomTypefaceSpan extends TypefaceSpan {
    public static final Parcelable.Creator<UICustomTypefaceSpan> CREATOR = new TypefaceSpanCreator();

    public final Typeface typeface;

    public UICustomTypefaceSpan(String family, @Nullable Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        // A null typeface leaves the paint unchanged, which the nullable constructor argument
        // allows.
        if (tf == null) {
            return;
        }
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Style bits the old paint had that the new typeface lacks; e.g. old BOLD_ITALIC (3) with
        // a BOLD (1) typeface gives 2, so only italic is faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
