/*
 * Replaces TextView's text drawing with its own line-by-line pass over the Layout that
 * super.onMeasure built. Each line starts at the left padding edge, and paragraph spacing builds
 * up as a downward offset. onMeasure grows the height by the same amount so the shifted lines
 * still fit. Both passes cap the line count at getMaxLines, and the setters request layout and
 * redraw because both depend on them.
 */
package com.oblenor.common.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that can justify its lines: when needAdjust is on, every line except the last line of
 * a paragraph is stretched to the full width by spreading the gap evenly between its characters.
 * Paragraphs are separated by paragraphSpacing extra pixels.
 */
public class JustifyTextView extends AppCompatTextView {

    private boolean needAdjust = true;
    private float paragraphSpacing;

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedAdjust(boolean needAdjust) {
        this.needAdjust = needAdjust;
        requestLayout();
        invalidate();
    }

    public void setParagraphSpacing(float paragraphSpacing) {
        this.paragraphSpacing = paragraphSpacing;
        requestLayout();
        invalidate();
    }

    /** Extra pixels between lines. */
    public void setlineSpacing(float lineSpacing) {
        setLineSpacing(lineSpacing, 1.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (!needAdjust || layout == null || paragraphSpacing <= 0) {
            return;
        }
        int breaks = paragraphBreaks(layout);
        // An EXACTLY height is left as given, and AT_MOST caps the grown height at its limit. E.g.
        // 2 breaks with a spacing of 6.5 add ceil(13.0) = 13 px.
        if (breaks > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = getMeasuredHeight() + (int) Math.ceil(breaks * paragraphSpacing);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private int paragraphBreaks(Layout layout) {
        CharSequence text = layout.getText();
        int lines = Math.min(layout.getLineCount(), getMaxLines());
        int breaks = 0;
        // Only lines before the last drawn one are counted, because spacing after the final drawn
        // line would just add space below it. E.g. "a\nb\nc" on three lines gives 2 breaks.
        for (int i = 0; i < lines - 1; i++) {
            int end = layout.getLineEnd(i);
            if (end > 0 && text.charAt(end - 1) == '\n') {
                breaks++;
            }
        }
        return breaks;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Only the exact CENTER gravity falls back to TextView's own drawing; any other gravity is
        // drawn left-aligned here.
        if (!needAdjust || layout == null || getGravity() == android.view.Gravity.CENTER) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // This path bypasses the TextView drawing that sets colour and state on the paint, so it
        // sets them itself. LEFT alignment makes each x the left edge of the text.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        paint.setTextAlign(Paint.Align.LEFT);
        CharSequence text = layout.getText();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float left = getCompoundPaddingLeft();
        float top = getExtendedPaddingTop();
        int lines = Math.min(layout.getLineCount(), getMaxLines());
        float extra = 0;
        for (int i = 0; i < lines; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            float baseline = top + layout.getLineBaseline(i) + extra;
            // end > start guards charAt on an empty line. The trailing newline is cut so it is
            // neither drawn nor spaced out as a character.
            boolean paragraphEnd = end > start && text.charAt(end - 1) == '\n';
            String line = text.subSequence(start, end).toString();
            if (paragraphEnd) {
                line = line.substring(0, line.length() - 1);
            }
            boolean lastLine = i == layout.getLineCount() - 1;
            // Paragraph ends, the very last line and lines under 2 characters are drawn plain; for
            // a single character, drawJustified would divide by zero.
            if (paragraphEnd || lastLine || line.length() < 2) {
                canvas.drawText(line, left, baseline, paint);
            } else {
                drawJustified(canvas, line, left, baseline, width, paint);
            }
            // Added after the paragraph's last line has been drawn, so only the lines below it
            // move down.
            if (paragraphEnd) {
                extra += paragraphSpacing;
            }
        }
    }

    private void drawJustified(Canvas canvas, String line, float left, float baseline, int width, TextPaint paint) {
        float lineWidth = paint.measureText(line);
        // The leftover width is shared among the gaps between characters. Width 300, text width
        // 270 and 4 characters give a gap of 10, so the last character ends at about the right
        // edge.
        float gap = (width - lineWidth) / (line.length() - 1);
        float x = left;
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            canvas.drawText(c, x, baseline, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
