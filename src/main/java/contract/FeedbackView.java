package contract;

import java.util.LinkedHashMap;

import app.base.BaseView;

/**
 * View of the feedback screens, driven by SettingsFeedbackPresenter.
 */
public interface FeedbackView extends BaseView {
    /** The feedback was sent; id is the new feedback's id. */
    void onFeedbackSuccess(int id);

    /** Feedback types by tid, in server order, with the form's title. */
    void showFeedbackTypes(LinkedHashMap<Integer, String> types, String title);
}
