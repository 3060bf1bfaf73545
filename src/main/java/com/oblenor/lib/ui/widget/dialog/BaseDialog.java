/*
 * Records the content's root view in each setContentView overload, so getContentView returns it.
 * For the layout-resource form it reads the view back as the first child of android.R.id.content,
 * the frame the window inflates layouts into. The value is null until setContentView has been
 * called.
 */
package com.oblenor.lib.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog that keeps the root view of its content, so callers can reach the views of a built
 * dialog before it is shown.
 */
public class BaseDialog extends BaseDialog2 {

    private View contentView;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup parent = findViewById(android.R.id.content);
        // A missing or empty content frame leaves the field null.
        contentView = parent != null && parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The view passed in is itself the root, so no lookup is needed.
        contentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }
}
