/*
 * Item touch listener for a pull-to-refresh list that ignores plain clicks and forwards long
 * presses to the list's own long-click listener.
 */
package ui.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.feature.device.widget.recyclerView.OnRecyclerItemClickListener;
import com.oblenor.feature.device.widget.recyclerView.PullRefreshRecyclerView;

public final class PullRefreshClickListener extends OnRecyclerItemClickListener {
    @NonNull
    public final PullRefreshRecyclerView view;

    public PullRefreshClickListener(@NonNull PullRefreshRecyclerView view, @NonNull RecyclerView recyclerView) {
        super(recyclerView);
        this.view = view;
    }

    @Override
    public final void onItemClick() {

    }

    @Override
    public final void onItemLongPress(@NonNull RecyclerView.ViewHolder vh) {
        // The flag is raised before the callback runs; itemLongClickListener must be set, or this
        // call throws.
        view.isHandlingTouch = true;
        view.itemLongClickListener.onLongClick(vh.itemView);
    }
}
