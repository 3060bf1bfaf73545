package app.listeners;

import app.base.BaseView;

/**
 * Marker listener type with no members of its own beyond BaseView.
 */
public interface ListenerD extends BaseView {
}
