package views;

import app.base.BaseView;

/**
 * View of the login input screen, driven by LoginPresenter.
 */
public interface LoginView extends BaseView {
}
