package views;

import app.base.BaseView;

/**
 * View of the account release confirmation, driven by ReleaseConfirmPresenter.
 */
public interface ReleaseConfirmView extends BaseView {
}
