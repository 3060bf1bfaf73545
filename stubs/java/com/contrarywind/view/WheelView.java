// Stand-in for Android-PickerView's wheelview (com.contrarywind, not served): a vertical wheel that lays out its adapter's items, scrolls, flings and settles on one.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isLoop = true;
    private String label;
    private int textSize;
    private Typeface typeface = Typeface.MONOSPACE;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private float lineSpacingMultiplier = 1.6f;
    /** Items shown at once; always odd so one sits in the middle. */
    private int itemsVisible = 7;
    private boolean isAlphaGradient;
    private int gravity = Gravity.CENTER;

    /** Scroll position in items: the item at the centre line is round(position). */
    private float position;
    private int lastSelected = -1;
    private ValueAnimator settleAnimator;
    private final GestureDetector gestureDetector;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) (16 * getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelSettle();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                position = clampPosition(position + distanceY / itemHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Travel about a quarter second's worth of the fling, then rest on a whole item.
                float target = position - velocityY * 0.25f / itemHeight();
                settleTo(Math.round(clampPosition(target)), 600);
                return true;
            }
        });
        paintIndicator.setStrokeWidth(1f);
    }

    private float itemHeight() {
        paintCenterText.setTextSize(textSize);
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        return Math.max(1f, (fm.descent - fm.ascent) * lineSpacingMultiplier);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float clampPosition(float p) {
        if (isLoop || count() == 0) {
            return p;
        }
        return Math.max(0, Math.min(p, count() - 1));
    }

    private int resolve(int index) {
        int n = count();
        if (n == 0) {
            return -1;
        }
        if (isLoop) {
            return ((index % n) + n) % n;
        }
        return index >= 0 && index < n ? index : -1;
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void settleTo(float target, long duration) {
        cancelSettle();
        ValueAnimator animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    position = target;
                    invalidate();
                    onItemSelected();
                }
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    private void onItemSelected() {
        int selected = getCurrentItem();
        // This stub reports a stop only when its index differs from the last one reported, and
        // posts it with no delay; FastBle's wheel reports every settled stop, repeats included,
        // after 200 ms.
        if (onItemSelectedListener != null && selected != lastSelected) {
            lastSelected = selected;
            post(() -> onItemSelectedListener.onItemSelected(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && settleAnimator == null) {
            settleTo(Math.round(clampPosition(position)), 200);
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * itemsVisible) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        paintIndicator.setColor(dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paintIndicator);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paintIndicator);
        if (count() == 0) {
            return;
        }
        paintOuterText.setTextSize(textSize);
        paintOuterText.setTypeface(typeface);
        paintOuterText.setColor(textColorOut);
        paintCenterText.setTypeface(typeface);
        paintCenterText.setColor(textColorCenter);
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int half = itemsVisible / 2 + 1;
        int first = (int) Math.floor(position) - half;
        int last = (int) Math.ceil(position) + half;
        float centerTextRight = getWidth() / 2f;
        for (int i = first; i <= last; i++) {
            int index = resolve(i);
            if (index < 0) {
                continue;
            }
            float offset = i - position;
            float y = centerY + offset * itemHeight;
            boolean center = Math.abs(offset) < 0.5f;
            Paint paint = center ? paintCenterText : paintOuterText;
            if (isAlphaGradient && !center) {
                float fade = Math.max(0f, 1f - Math.abs(offset) / (half + 1f));
                paint.setAlpha((int) (255 * fade));
            }
            String text = getContentText(adapter.getItem(index));
            float width = paint.measureText(text);
            float x;
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT) {
                x = getWidth() - getPaddingRight() - width;
            } else {
                x = (getWidth() - width) / 2f;
            }
            canvas.drawText(text, x, y + baselineShift, paint);
            if (center) {
                centerTextRight = x + width;
            }
            paint.setAlpha(255);
        }
        if (label != null && !label.isEmpty()) {
            canvas.drawText(label, centerTextRight + textSize / 4f, centerY + baselineShift, paintCenterText);
        }
    }

    private String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof Integer) {
            // Single digits show with a leading zero, as on a clock.
            int value = (Integer) item;
            return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
        }
        return item.toString();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        cancelSettle();
        position = clampPosition(Math.round(position));
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        int n = count();
        if (n == 0) {
            return 0;
        }
        int index = Math.round(position);
        if (isLoop) {
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(index, n - 1));
    }

    public void setCurrentItem(int currentItem) {
        cancelSettle();
        position = clampPosition(currentItem);
        lastSelected = getCurrentItem();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        position = clampPosition(position);
        invalidate();
    }

    /** Text size in dp, as the wheel scales it by the screen density. */
    public void setTextSize(float size) {
        if (size > 0.0f) {
            textSize = (int) (getResources().getDisplayMetrics().density * size);
            requestLayout();
            invalidate();
        }
    }

    public void setTypeface(Typeface font) {
        typeface = font;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /** Spacing between rows as a multiple of the text height, kept within 1.0 to 4.0; 0 keeps the current value. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = Math.max(1.0f, Math.min(lineSpacingMultiplier, 4.0f));
            requestLayout();
            invalidate();
        }
    }

    public void setItemsVisibleCount(int visibleCount) {
        if (visibleCount % 2 == 0) {
            visibleCount += 1;
        }
        // This stub shows exactly the odd count it is given, so 4 becomes 5 rows. The library
        // stores the count plus 2, adding a partly hidden row at each edge.
        itemsVisible = visibleCount;
        requestLayout();
        invalidate();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        isAlphaGradient = alphaGradient;
        invalidate();
    }
}
