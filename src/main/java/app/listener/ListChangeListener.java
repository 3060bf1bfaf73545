/*
 * Extends BaseView with one callback that gets a list and whether it came from loading more.
 */
package app.listener;

import java.util.List;

import app.base.BaseView;

public interface ListChangeListener<T> extends BaseView {
    void onListChanged(List<T> ts, boolean loadMore) ;

}
