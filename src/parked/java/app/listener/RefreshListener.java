package app.listener;

import q6.BaseView;

/**
 * Marker type adding nothing to BaseView.
 */
public interface RefreshListener extends BaseView {
}
