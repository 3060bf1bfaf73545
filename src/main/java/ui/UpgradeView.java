package ui;

import app.base.BaseView;

/**
 * View of the app upgrade screen: a view with a loading state.
 */
public interface UpgradeView extends BaseView {
}
