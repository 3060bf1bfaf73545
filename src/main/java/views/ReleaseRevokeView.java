package views;

import app.base.BaseView;

/**
 * View of the account release revocation, driven by ReleaseRevokePresenter.
 */
public interface ReleaseRevokeView extends BaseView {
}
