package ui;

import app.base.BaseView;

/**
 * View of the suggestion list, driven by SuggestPresenter.
 */
public interface SuggestView extends BaseView {
}
