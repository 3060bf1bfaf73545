/*
 * Marker interface extending BaseView, with no members of its own.
 */
package app.listener;

import app.base.BaseView;

public interface ClickListener extends BaseView {
}
