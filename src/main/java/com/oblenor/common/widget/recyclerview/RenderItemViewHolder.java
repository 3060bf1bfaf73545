/*
 * Adds Bindable and a helper that removes a child view's click listener to ItemViewHolder, passing
 * both constructors through to it.
 */
package com.oblenor.common.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import render.Bindable;

public abstract class RenderItemViewHolder extends ItemViewHolder implements Bindable {

    public RenderItemViewHolder(@LayoutRes int layoutId, @Nullable ViewGroup container) {
        super(layoutId, container);
    }

    public RenderItemViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * getView comes from ItemViewHolder, and setting a null listener removes the click handler.
     */
    public final void clearOnClickListener(@IdRes int viewId) {
        getView(viewId).setOnClickListener(null);
    }



}
