package views;

import app.base.BaseView;

/**
 * View of the phone input screen, driven by PhonePresenter.
 */
public interface PhoneView extends BaseView {
}
