package com.oblenor.feature.device.widget.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.lib.utils.DensityUtil;

import ui.recycler.MessageLayoutListener;

/**
 * Pull-to-refresh header: a spinner with a hint text under it, shown with the height the list is
 * pulled down by. headerMessageViewHeight is the hint's height once laid out.
 */
public class MessageRelativeLayout extends RelativeLayout {

    public final TextView hintText;
    public final ProgressBar progressBar;
    public int headerMessageViewHeight;
    private int visibleHeight;

    public MessageRelativeLayout(Context context) {
        this(context, null);
    }

    public MessageRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        int size = DensityUtil.dp2px(24f);
        progressBar = new ProgressBar(context);
        progressBar.setId(View.generateViewId());
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.addRule(CENTER_HORIZONTAL);
        progressParams.topMargin = DensityUtil.dp2px(12f);
        addView(progressBar, progressParams);
        hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER);
        LayoutParams hintParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(BELOW, progressBar.getId());
        hintParams.addRule(CENTER_HORIZONTAL);
        addView(hintText, hintParams);
        getViewTreeObserver().addOnGlobalLayoutListener(new MessageLayoutListener(this));
    }

    /**
     * Height at which a released pull starts a refresh.
     */
    public int getRefreshHeight() {
        return DensityUtil.dp2px(48f) + headerMessageViewHeight;
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    public void setVisibleHeight(int height) {
        visibleHeight = Math.max(0, height);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != visibleHeight) {
            params.height = visibleHeight;
            setLayoutParams(params);
        }
    }
}
