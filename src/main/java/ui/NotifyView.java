package ui;

import app.base.BaseView;

/**
 * View of the notification settings screen, driven by NotifyPresenter.
 */
public interface NotifyView extends BaseView {
}
