package app.callback;

import app.base.BaseView;

/**
 * 反馈监听器接口
 */
public interface FeedbackListener extends BaseView {
}
