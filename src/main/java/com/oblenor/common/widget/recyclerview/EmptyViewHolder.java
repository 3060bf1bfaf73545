/*
 * Wraps a view in a holder that binds nothing; the ViewGroup forms make that view themselves,
 * either as a bare View or by inflating a layout.
 */
package com.oblenor.common.widget.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder with no bound data: an empty view, a given view, or an inflated static layout.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    public EmptyViewHolder(ViewGroup parent) {
        this(new View(parent.getContext()));
    }

    public EmptyViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot false gives the view the parent's layout params but leaves adding it to
        // RecyclerView.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
