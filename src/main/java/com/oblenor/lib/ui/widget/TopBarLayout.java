/*
 * Frame layout whose children are placed only by gravity and margins. The back button sits at the
 * start, a lazily created title is centred with 56dp side margins, and the right views stack from
 * the end. Right views are marked by a view tag under ui_topbar_item_rgiht, and each new one gets
 * a right margin equal to the summed widths of the marked children already present, so they line
 * up from right to left. a() runs from onFinishInflate, so an inflated bar always has a back
 * button. A bar built in code gets one only when a() is first called.
 */
package com.oblenor.lib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

/**
 * Top bar: a back button at the start (the ui_topbar_item_left_back child of the layout, or one
 * made here) and a centred title.
 */
public class TopBarLayout extends FrameLayout {

    /**
     * Both views are cached on first use. Later calls never search the children again.
     */
    private ImageView backView;
    private TextView titleView;

    public TopBarLayout(Context context) {
        this(context, null);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 48dp minimum matches the size of the back button and of the standard right buttons.
        setMinimumHeight(DensityUtil.dp2px(48f));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the layout's own children are inflated, so a() can adopt an existing
        // child with the back id before it falls back to creating one.
        a();
    }

    /**
     * The back button.
     */
    public ImageView a() {
        if (backView == null) {
            View child = findViewById(R.id.ui_topbar_item_left_back);
            if (child instanceof ImageView) {
                backView = (ImageView) child;
            } else {
                // With no ImageView under that id, a 48dp square back view is created and added at
                // the start, vertically centred.
                int size = DensityUtil.dp2px(48f);
                backView = new ImageView(getContext());
                backView.setId(R.id.ui_topbar_item_left_back);
                backView.setScaleType(ImageView.ScaleType.CENTER);
                addView(backView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
            }
            // The default icon is applied only when none is set, so a drawable given in the layout
            // is kept.
            if (backView.getDrawable() == null) {
                backView.setImageResource(R.drawable.toolbar_back_black);
            }
        }
        return backView;
    }

    /**
     * Sets the title and returns its view.
     */
    public TextView b(CharSequence title) {
        if (titleView == null) {
            // A 56dp margin on each side is wider than one 48dp button at either end, and long
            // titles are ellipsized at the end within these margins.
            int margin = DensityUtil.dp2px(56f);
            titleView = new TextView(getContext());
            titleView.setId(R.id.toolbar_title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_level_1));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(titleView, params);
        }
        // Later calls reuse the same view and change only its text.
        titleView.setText(title);
        return titleView;
    }

    public void setTitle(CharSequence title) {
        b(title);
    }

    /**
     * The bar that holds the back button, title and right views: this layout.
     */
    public TopBarLayout getTopBar() {
        return this;
    }

    /**
     * Layout params of a square button of the bar's standard 48dp size.
     */
    public LayoutParams generateButtonLayoutParams() {
        int size = DensityUtil.dp2px(48f);
        return new LayoutParams(size, size);
    }

    /**
     * Adds a view at the end of the bar, left of the right views added before it.
     */
    public void addRightView(View view, LayoutParams params) {
        int offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag(R.id.ui_topbar_item_rgiht) != null) {
                // A right view with no fixed width that has not been measured yet, for example
                // because it was added before the first layout pass, is measured unconstrained
                // here so that its natural width counts. A GONE view is not measured, so it adds
                // its fixed width or 0.
                if (child.getLayoutParams().width <= 0 && child.getMeasuredWidth() == 0
                        && child.getVisibility() != View.GONE) {
                    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    child.measure(spec, spec);
                }
                // Example: an existing 48px fixed-width view plus a wrap-content button measuring
                // 120px give the new view a right margin of 168px.
                offset += child.getLayoutParams().width > 0 ? child.getLayoutParams().width : child.getMeasuredWidth();
            }
        }
        // This overwrites any gravity and right margin the caller put on params.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.rightMargin = offset;
        // Later calls count right views by this tag, not by id, so views that keep their own ids
        // are still counted.
        view.setTag(R.id.ui_topbar_item_rgiht, Boolean.TRUE);
        // The screens' click handlers know a right view by this id.
        if (view.getId() == View.NO_ID) {
            view.setId(R.id.ui_topbar_item_rgiht);
        }
        addView(view, params);
    }

    /**
     * Adds a "save" text button at the end of the bar and returns it; its id is
     * ui_topbar_item_rgiht, which the screens' click handlers look for.
     */
    public Button addRightButton() {
        Button button = new Button(getContext());
        // Because the button carries this id before addRightView runs, it keeps it.
        button.setId(R.id.ui_topbar_item_rgiht);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setAllCaps(false);
        button.setText(R.string.save);
        int padding = DensityUtil.dp2px(16f);
        button.setPadding(padding, 0, padding, 0);
        // The width wraps the text, so the next addRightView may measure this button to learn its
        // width.
        addRightView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }
}
