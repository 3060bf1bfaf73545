package views;

import app.base.BaseView;

/**
 * View of the account release screen, driven by ReleaseAccountPresenter.
 */
public interface ReleaseAccountView extends BaseView {
}
