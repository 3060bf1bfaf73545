package app.callback;

import mvp.BaseView;

/**
 * 目标回调监听器
 */
public interface GoalListener extends BaseView {
}
