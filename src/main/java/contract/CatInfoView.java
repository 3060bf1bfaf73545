/*
 * Callbacks the cat info presenter uses to drive its tab: the start and end of a refresh, the
 * first page of items, and further pages.
 */
package contract;

import java.util.List;

import app.base.BaseView;
import com.oblenor.common.entity.BaseEntity;

/**
 * View of the cat info tab, driven by CatInfoPresenter.
 */
public interface CatInfoView extends BaseView {

    boolean isToolbarVisible();

    void startRefreshing();

    void finishRefresh();

    /** Replaces the shown list with the first page. */
    void renderData(List<BaseEntity> list, boolean isRefresh);

    /** Appends a further page. */
    void renderMoreData(List<BaseEntity> list, boolean isRefresh);

    /** The view was hidden: a loading state it still shows is dropped. */
    default void onHidden() {
        // An implementer that overrides onHidden must drop the loading state itself.
        hideLoading();
    }
}
