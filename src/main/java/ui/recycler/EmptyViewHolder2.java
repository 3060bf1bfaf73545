/*
 * RecyclerView view holder that only wraps the given item view and adds nothing.
 */
package ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder2 extends RecyclerView.ViewHolder {
    public EmptyViewHolder2(View itemView) {
        super(itemView);
    }
}
