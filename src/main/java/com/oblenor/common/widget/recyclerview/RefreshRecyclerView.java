/*
 * Wraps a CustomRecyclerView in a swipe-to-refresh container and routes both pull-to-refresh and
 * load-more to one OnRefreshListener. The container is its own SwipeRefreshLayout listener, so
 * onRefresh forwards to refreshListener. setAdapter and setOnRefreshListener copy that same
 * listener into the adapter's loadMoreListener, which the adapter calls when binding near the end.
 * The adapter's loadMoreEnabled and loadingMore flags are the state the two classes share:
 * enableLoadMore sets the first and resets the second, and disableLoadMore clears the first and
 * redraws. Pull-to-refresh starts disabled, and init and setAdapter attach a scroll listener and a
 * data observer built with this view.
 */
package com.oblenor.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.melvilia.R;

import java.lang.reflect.Field;

import list.Device;
import app.list.ItemMarker;
import app.list.RefreshDataObserver;
import app.list.RefreshScrollListener;

public class RefreshRecyclerView extends SwipeRefreshInViewPager2 implements SwipeRefreshLayout.OnRefreshListener {

    public static final int DEFAULT_INDEX = 0;
    public CustomRecyclerView recyclerView = null;
    private RefreshRecyclerViewAdapter adapter = null;
    public OnRefreshListener refreshListener = null;

    public RefreshRecyclerView(@NonNull Context context) {
        super(context);
        new SparseIntArray();
        init(context);
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new SparseIntArray();
        init(context);
    }

    public final void init(Context context) {

        // The list is created once per constructor call and sized to fill the container.
        recyclerView = new CustomRecyclerView(context);
        addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Pull-to-refresh stays off until a caller enables it, because a disabled
        // SwipeRefreshLayout ignores the pull gesture.
        setEnabled(false);

        // This call resolves to SwipeRefreshLayout's setter, because this class implements only
        // the platform interface and not the nested one. The overload below stores the caller's
        // listener separately, so the pull reaches it through onRefresh.
        setOnRefreshListener(this);
        setColorSchemeResources(R.color.colorYellow, R.color.colorYellow, R.color.colorYellow);
        recyclerView.setFlingScale(1.0);
        recyclerView.addOnScrollListener(new RefreshScrollListener(this));
    }


    @Override
    public final void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }


    public void setRecyclerListener(RecyclerView.RecyclerListener recyclerListener){

        if(recyclerView != null){
            recyclerView.addRecyclerListener(recyclerListener);
        }
    }

    /**
     * This only takes effect when an adapter is already set, since the value is written straight
     * into that adapter.
     */
    public void setAutoLoadThreshold(int autoLoadThreshold) {
        if (adapter != null) {
            adapter.autoLoadThreshold = autoLoadThreshold;
        }
    }

    public void setAdapter(RefreshRecyclerViewAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);

        // The adapter shares the refresh listener, so onLoadMore reaches the same handler.
        // Load-more stays off until enableLoadMore is called.
        this.adapter.loadMoreListener = refreshListener;
        adapter.loadMoreEnabled = false;
        LogUtil.d("setAdapter");
        setRefreshing(false);
        // Each setAdapter call registers a new observer, built with this view, on the adapter it
        // is given.
        adapter.registerAdapterDataObserver(new RefreshDataObserver(this));
    }

    /**
     * One listener serves both refresh and load-more. An adapter that is already set is updated
     * now; otherwise setAdapter copies the listener later.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;

        if (adapter != null) {
            adapter.loadMoreListener = refreshListener;
        }
    }

    public void setFlingScale(double scale) {
        recyclerView.setFlingScale(scale);
    }


    public void setMaxFlingVelocity(int velocity) {
        try {
            // Any reflection failure is only logged, and the velocity is left as it was.
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public final void scrollToPosition(int position) {
        if (recyclerView != null) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With a LinearLayoutManager the target is pinned to the top edge at offset
            // DEFAULT_INDEX (0); for example, position 5 puts item 5's start at the top. Other
            // managers only bring the item into view.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, DEFAULT_INDEX);
            } else {
                recyclerView.scrollToPosition(position);
            }

        }
    }


    /**
     * Clearing loadMoreEnabled makes hasLoadMore false, so the adapter drops its trailing
     * load-more row, and notifyDataSetChanged redraws with the count one lower.
     */
    public final void disableLoadMore() {
        LogUtil.d("disableLoadMore");
        recyclerView.removeOnScrollListener(null);
        if (adapter != null) {
            adapter.loadMoreEnabled = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resetting loadingMore lets the next bind near the end fire onLoadMore again. The listener is
     * re-linked in case it changed since setAdapter.
     */
    public final void enableLoadMore() {
        LogUtil.d("enableLoadMore");
        if (adapter != null) {
            adapter.loadMoreEnabled = true;
            adapter.loadingMore = false;
            adapter.loadMoreListener = refreshListener;
        }
    }

    public final void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return recyclerView.getItemAnimator();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setHasHorizontalNested(boolean hasHorizontalNested) {
        recyclerView.setHasHorizontalNested(hasHorizontalNested);
    }


    /**
     * One listener serves both gestures: onRefresh comes from the pull, and onLoadMore comes from
     * the adapter near the end of the list.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {

        void onLoadMore();
    }

    public RefreshRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public CustomRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager){
        recyclerView.setLayoutManager(layoutManager);
    }

    public SwipeRefreshInViewPager2 getSwipeRefreshLayout(){
        return this;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    /**
     * This requires a LinearLayoutManager; any other manager fails the cast.
     */
    public int getFirstVisiblePosition() {
        return ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    public void setScrollViewCallbacks(ItemMarker callbacks){
    }

   public void setScrollIdleListener(Device listener){
    }


    /**
     * Reports scrollable if either the inner list or the container can scroll that way, with a
     * negative direction meaning left and a positive one meaning right.
     */
    @Override
    public final boolean canScrollHorizontally(int direction) {
        return recyclerView.canScrollHorizontally(direction) || super.canScrollHorizontally(direction);
    }

    /**
     * Same rule for the vertical axis, where a negative direction means up.
     */
    @Override
    public final boolean canScrollVertically(int direction) {
        return recyclerView.canScrollVertically(direction) || super.canScrollVertically(direction);
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean isRefreshing() {
        return super.isRefreshing();
    }
}
