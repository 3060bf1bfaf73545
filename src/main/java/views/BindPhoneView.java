package views;

import app.base.BaseView;

/**
 * View of the bind-phone screen, driven by BindPhonePresenter.
 */
public interface BindPhoneView extends BaseView {
}
