package app.callback;

import app.base.BaseView;

/**
 * 目标回调监听器
 */
public interface GoalListener extends BaseView {
}
