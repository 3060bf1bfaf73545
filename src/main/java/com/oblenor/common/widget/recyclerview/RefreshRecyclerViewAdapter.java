/*
 * Adds an optional trailing row to a RecyclerView adapter and fires load-more as binding nears the
 * end. Subclasses supply the data rows through getDataCount, getDataItemType, createItemViewHolder
 * and bindItemViewHolder. The base class counts one extra row when load-more is active or a
 * visible footer exists. It gives that row VIEW_TYPE_HEADER for load-more or VIEW_TYPE_FOOTER for
 * the footer, and serves the prebuilt headerViewHolder or footerViewHolder for it.
 * RefreshRecyclerView sets loadMoreListener and the two load-more flags; after onLoadMore is
 * called, loadingMore blocks further calls until it is cleared.
 */
package com.oblenor.common.widget.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.melvilia.R;

import java.util.List;

import app.list.CustomClickListener;
import app.list.LongClickListener;
import app.list.OnItemClickListener;

public abstract class RefreshRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener callback;

    public RecyclerView.ViewHolder headerViewHolder = null;
    public RecyclerView.ViewHolder footerViewHolder = null;
    public RefreshRecyclerView.OnRefreshListener loadMoreListener;
    public boolean loadMoreEnabled = false;
    public boolean footerVisible = false;

    /**
     * Binding a row within this many rows of the item count triggers load-more. With the default
     * of 1, only the last row, which is the load-more row itself, triggers it.
     */
    public int autoLoadThreshold = 1;//默认item不超过一时加载更多
    public boolean loadingMore = false;
    /**
     * This type marks the trailing load-more row. It must not collide with any getDataItemType
     * value, or a data row would receive the shared headerViewHolder.
     */
    private static final int VIEW_TYPE_HEADER = 0x111;//273
    private static final int VIEW_TYPE_FOOTER = 0x112;//274
    /**
     * onCreateViewHolder returns null for this type.
     */
    private static final int VIEW_TYPE_SKIP = 0x110;//272

    /**
     * These listeners are built with this adapter and attached to data holders in
     * onCreateViewHolder.
     */
    public final CustomClickListener itemClickListener = new CustomClickListener(this);
    public final LongClickListener itemLongClickListener = new LongClickListener(this);


    public final void notifyRefreshDataSetChanged() {
        LogUtil.d("notifyRefreshDataSetChanged");
        notifyDataSetChanged();
    }

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder itemViewHolder, int realPosition, List<Object> payloads);

    public abstract int getDataCount();//数据的数量

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int dataType);

    /**
     * Returns the shared holders for the load-more and footer rows; other types are created by
     * {@link #createItemViewHolder(ViewGroup, int)} and get the adapter's click listeners.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder parent:{} payloads:{}", parent, viewType);
        if (viewType == VIEW_TYPE_HEADER) {
            return headerViewHolder;
        } else if (viewType == VIEW_TYPE_FOOTER) {
            return footerViewHolder;
        } else if (viewType == VIEW_TYPE_SKIP) {
            return null;
        }
        RecyclerView.ViewHolder vh = createItemViewHolder(parent, viewType);
        // Listeners are attached only when the subclass set none, so a holder's own click handling
        // takes precedence.
        if(!vh.itemView.hasOnClickListeners()){
            vh.itemView.setOnClickListener(itemClickListener);
            vh.itemView.setOnLongClickListener(itemLongClickListener);
        }
        return vh;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        LogUtil.d("onAttachedToRecyclerView:{}", recyclerView);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LogUtil.d("onDetachedFromRecyclerView:{}", recyclerView);
    }



    // Binding is done in the payloads variant below.
    @Override
    final public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow((VH) holder);
        LogUtil.d("onViewAttachedToWindow position:{} type:{}", holder.getLayoutPosition(), holder.getItemViewType());
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow((VH) holder);
        LogUtil.d("onViewDetachedFromWindow position:{} type:{}", holder.getLayoutPosition(), holder.getItemViewType());
    }

    /**
     * Binds data rows and triggers load-more once the position comes within the auto-load
     * threshold of the end.
     */
    @Override
    final public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        LogUtil.d("onBindViewHolder holder:{} position:{} payloads:{}",holder, position, payloads);
        // The last position is left unbound when it is the trailing row. For example, 10 data rows
        // plus load-more give a count of 11: position 10 is skipped, while positions 0 to 9 are
        // bound and tagged with their position.
        if ((getItemCount()-1 != position) || (!hasLoadMore() && (footerViewHolder == null || !footerVisible))) {
            holder.itemView.setTag(R.id.id_position, position);
            bindItemViewHolder(holder, position, payloads);
        }

        LogUtil.d("auto load position:{} listener:{} hasMore", position, loadMoreListener, hasLoadMore());

        // Example with a threshold of 3 and a count of 11: binding position 8 or later calls
        // onLoadMore. loadingMore then blocks repeat calls until enableLoadMore resets it.
        if (loadMoreListener != null && hasLoadMore()
                && (getItemCount() - position <= autoLoadThreshold)
                && !loadingMore) {

            LogUtil.d("onLoadMore position = {} autoLoadThreshold = {}", position, autoLoadThreshold);

            loadMoreListener.onLoadMore();

            loadingMore = true;

        }
    }




    /**
     * Every data row gets type 0 by default. Overrides must avoid 0x110 to 0x112, which are
     * reserved for the special rows.
     */
    public int getDataItemType(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {


        // The trailing row exists only at the last position. When both apply, load-more takes
        // precedence over the footer.
        if ((getItemCount() - 1 == position) && (hasLoadMore() || (footerViewHolder != null && footerVisible))) {
            return hasLoadMore() ? VIEW_TYPE_HEADER : VIEW_TYPE_FOOTER;
        }

        return getDataItemType(position);
    }



    @Override
    public final int getItemCount() {
        // For example, 10 data rows with load-more active give 11. With no data, hasLoadMore is
        // false, so only a visible footer adds a row.
        int count = getDataCount();
        boolean hasHeaderOrFooter = hasLoadMore() || (footerViewHolder != null && footerVisible);

        return count + (hasHeaderOrFooter ? 1 : 0);
    }

    public final boolean hasLoadMore() {
        // Load-more needs the flag set, a prebuilt load-more holder and at least one data row.
        return loadMoreEnabled && headerViewHolder != null && getDataCount() > 0;
    }

}
