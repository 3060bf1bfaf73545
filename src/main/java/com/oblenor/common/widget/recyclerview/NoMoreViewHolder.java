/*
 * Builds an empty View in code with full-width RecyclerView.LayoutParams and a
 * DensityUtil.dp2px(48f) height; it draws and binds nothing, so the row only adds space.
 */
package com.oblenor.common.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.lib.utils.DensityUtil;

/**
 * Last row once every page is loaded: a blank 48dp gap below the list.
 */
public class NoMoreViewHolder extends RecyclerView.ViewHolder {

    public NoMoreViewHolder(ViewGroup parent) {
        super(createView(parent));
    }

    private static View createView(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48f)));
        return view;
    }
}
