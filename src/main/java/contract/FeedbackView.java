package contract;

import app.base.BaseView;

/**
 * View of the feedback screens, driven by SettingsFeedbackPresenter.
 */
public interface FeedbackView extends BaseView {
}
