/*
 * Builds a draggable floating button in code: a 48dp round icon with 6dp margins inside a
 * FrameLayout, plus a 16dp-high badge pinned to a top corner. onTouchEvent consumes the whole
 * gesture. ACTION_DOWN records the finger's raw screen position and the view's starting x and y.
 * ACTION_MOVE turns the gesture into a drag only once it passes the system touch slop, then moves
 * the view within the parent. ACTION_UP either reports a tap or snaps the button to the nearer
 * side. setIsLeft keeps isLeft and the badge corner in step, while isFirstCreate and orderShow are
 * plain flags held for callers.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblenor.melvilia.R;

/**
 * Floating support button over the screen: a round button with a badge for unread messages. It
 * can be dragged; when let go it snaps to the nearer side edge (isLeft) and a tap without
 * dragging goes to the click listener.
 */
public class SuspensionWindowView extends FrameLayout {

    /**
     * Told when the floating button is tapped.
     */
    public interface OnSuspensionWindowClickListener extends View.OnClickListener {
    }

    private final ImageView iconView;
    private final TextView badgeView;
    /**
     * Scaled system distance in pixels that a finger may move before the touch counts as a drag
     * rather than a tap.
     */
    private final int touchSlop;
    private View.OnClickListener clickListener;
    private boolean isLeft;
    private boolean isFirstCreate = true;
    private boolean orderShow = true;
    /**
     * Raw screen coordinates at ACTION_DOWN. Raw values are used because the view itself moves
     * under the finger, which would shift view-relative coordinates.
     */
    private float downRawX;
    private float downRawY;
    /**
     * View position at ACTION_DOWN. Each move sets the position to these plus the finger's total
     * offset, so no drift builds up over many move events.
     */
    private float downX;
    private float downY;
    /**
     * Set once movement passes touchSlop and cleared on up and cancel, so the next gesture starts
     * out as a possible tap.
     */
    private boolean dragging;

    public SuspensionWindowView(Context context) {
        this(context, null);
    }

    public SuspensionWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Icon size of 48dp converted to pixels; for example, density 2.0 gives 96px.
        int size = (int) (48 * density);
        iconView = new ImageView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFFC500);
        iconView.setBackground(circle);
        iconView.setImageResource(R.mipmap.ic_launcher_round);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = (int) (6 * density);
        LayoutParams iconParams = new LayoutParams(size, size, Gravity.CENTER);
        iconParams.setMargins(padding, padding, padding, padding);
        addView(iconView, iconParams);
        badgeView = new TextView(context);
        badgeView.setBackgroundResource(R.drawable.common_badge_count_red);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth((int) (16 * density));
        badgeView.setVisibility(GONE);
        // The badge starts at top-end; setIsLeft moves it between the two top corners.
        addView(badgeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (16 * density), Gravity.TOP | Gravity.END));
    }

    public void setOnSuspensionWindowClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Shows count on the badge; 0 hides it, more than 99 shows "99+".
     */
    public void setUnreadCount(int count) {
        if (count <= 0) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
            badgeView.setVisibility(VISIBLE);
        }
    }

    /**
     * Puts the badge on the side away from the screen edge the button sits on.
     */
    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
        // Reuses the badge's existing FrameLayout params and sets them again, so the new gravity
        // takes effect on the next layout.
        LayoutParams params = (LayoutParams) badgeView.getLayoutParams();
        params.gravity = Gravity.TOP | (isLeft ? Gravity.END : Gravity.START);
        badgeView.setLayoutParams(params);
    }

    public boolean getIsLeft() {
        return isLeft;
    }

    public boolean getIsFirstCreate() {
        return isFirstCreate;
    }

    public void setIsFirstCreate(boolean isFirstCreate) {
        this.isFirstCreate = isFirstCreate;
    }

    /**
     * Whether the order notice may show with the button; off once the user has moved between
     * screens.
     */
    public void setOrderShow(boolean orderShow) {
        this.orderShow = orderShow;
    }

    public boolean getOrderShow() {
        return orderShow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging and snapping need the parent's size. Without a ViewGroup parent the button
        // still reports taps but cannot move.
        ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                // Returning true on down is what makes the following MOVE and UP events of this
                // gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: with a slop of 16px, a 10px wobble stays a tap while a 20px move starts
                // dragging. Once set, dragging stays on even if the finger comes back.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging && parent != null) {
                    // Keeps the whole button inside the parent: x ranges from 0 to the parent's
                    // width minus the button's own width.
                    setX(clamp(downX + dx, 0, parent.getWidth() - getWidth()));
                    setY(clamp(downY + dy, 0, parent.getHeight() - getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                } else if (parent != null) {
                    // Compares the button's centre with the parent's centre. Example: parent
                    // 1080px wide, button 120px wide at x=400 gives a centre of 460, which is at
                    // most 540, so the button snaps to x=0 on the left.
                    boolean left = getX() + getWidth() / 2f <= parent.getWidth() / 2f;
                    setIsLeft(left);
                    // Animates only x over 200ms; y stays where the drag left it.
                    animate().x(left ? 0 : parent.getWidth() - getWidth()).setDuration(200).start();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is neither a tap nor a snap, so the view stays where the
                // last move put it.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float clamp(float value, float min, float max) {
        // The inner max(min, max) covers a parent smaller than the view. The range collapses to
        // min, so the button pins at 0 instead of at a negative bound.
        return Math.max(min, Math.min(value, Math.max(min, max)));
    }
}
