package ui;

import app.base.BaseView;

/**
 * View of the suggestion reply screen, driven by SuggestReplyPresenter.
 */
public interface SuggestInfoView extends BaseView {
}
