package ui.recycler;

/**
 * Pull-to-refresh hooks for reloading or appending data.
 */
public interface  RefreshCallback {
    void onRefresh();

    void onLoadMore();
}
