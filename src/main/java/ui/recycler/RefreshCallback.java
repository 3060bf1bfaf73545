package ui.recycler;

/**
 * Pull-to-refresh list callbacks: onRefresh when the list is pulled down, onLoadMore when it
 * reaches its end.
 */
public interface RefreshCallback {

    void onRefresh();

    void onLoadMore();
}
