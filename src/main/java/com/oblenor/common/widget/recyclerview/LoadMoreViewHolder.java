/*
 * Builds its row in code with no layout file: a full-width FrameLayout of DensityUtil.dp2px(48f)
 * height holding a default, indeterminate ProgressBar.
 */
package com.oblenor.common.widget.recyclerview;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.lib.utils.DensityUtil;

/**
 * Load-more row: a small spinner centred in a 48dp row, shown while the next page loads.
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public LoadMoreViewHolder(ViewGroup parent) {
        super(createView(parent));
    }

    private static FrameLayout createView(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        // RecyclerView.LayoutParams are set up front, so the list uses this fixed height rather
        // than params it would generate.
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48f)));
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        int size = DensityUtil.dp2px(24f);
        layout.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return layout;
    }
}
