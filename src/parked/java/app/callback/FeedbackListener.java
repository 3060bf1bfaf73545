package app.callback;

import mvp.BaseView;

/**
 * 反馈监听器接口
 */
public interface FeedbackListener extends BaseView {
}
