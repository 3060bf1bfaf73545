package app.listener;

import q6.BaseView;

/**
 * Marker type adding nothing to BaseView.
 */
public interface ReadyListener extends BaseView {
}
