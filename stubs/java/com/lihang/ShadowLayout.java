// Stand-in for ShadowLayout (com.lihang, not served): a FrameLayout that draws a rounded card with a shadow behind its child.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private float shadowLimit;
    private int shadowColor = 0x2A333333;
    private int layoutBackground = Color.WHITE;
    private float shadowOffsetX;
    private float shadowOffsetY;
    private boolean leftShow = true;
    private boolean topShow = true;
    private boolean rightShow = true;
    private boolean bottomShow = true;
    /** Corner radii: left-top, right-top, right-bottom, left-bottom. */
    private final float[] corners = new float[4];
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs argument is ignored here, unlike ShadowLayout, which reads its look from XML
     * attributes; only the setters change it.
     */
    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowLimit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics());
        setPadding();
    }

    public void setCornerRadius(int cornerRadius) {
        corners[0] = corners[1] = corners[2] = corners[3] = cornerRadius;
        invalidate();
    }

    public void setSpecialCorner(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        corners[0] = leftTop;
        corners[1] = rightTop;
        corners[2] = rightBottom;
        corners[3] = leftBottom;
        invalidate();
    }

    public void setShadowHiddenLeft(boolean leftHidden) {
        leftShow = !leftHidden;
        setPadding();
    }

    public void setShadowHiddenRight(boolean rightHidden) {
        rightShow = !rightHidden;
        setPadding();
    }

    public void setShadowHiddenTop(boolean topHidden) {
        topShow = !topHidden;
        setPadding();
    }

    public void setShadowHiddenBottom(boolean bottomHidden) {
        bottomShow = !bottomHidden;
        setPadding();
    }

    public void setShadowOffsetY(float offsetY) {
        // The offset cannot move the shadow further than the shadow reaches.
        if (Math.abs(offsetY) > shadowLimit) {
            offsetY = offsetY > 0 ? shadowLimit : -shadowLimit;
        }
        shadowOffsetY = offsetY;
        setPadding();
    }

    /** Pads the child so the shadow has room on every side where it shows. */
    private void setPadding() {
        int xPadding = (int) (shadowLimit + Math.abs(shadowOffsetX));
        int yPadding = (int) (shadowLimit + Math.abs(shadowOffsetY));
        setPadding(leftShow ? xPadding : 0, topShow ? yPadding : 0,
                rightShow ? xPadding : 0, bottomShow ? yPadding : 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        path.reset();
        path.addRoundRect(rect, new float[]{corners[0], corners[0], corners[1], corners[1],
                corners[2], corners[2], corners[3], corners[3]}, Path.Direction.CW);
        shadowPaint.setColor(layoutBackground);
        if (shadowLimit > 0) {
            shadowPaint.setShadowLayer(shadowLimit / 2f, shadowOffsetX, shadowOffsetY, shadowColor);
        }
        canvas.drawPath(path, shadowPaint);
    }
}
