package list;

/**
 * Listener a RefreshRecyclerView takes for the moment its list stops scrolling
 * (RefreshRecyclerView.setScrollIdleListener).
 */
public interface Device {
}
