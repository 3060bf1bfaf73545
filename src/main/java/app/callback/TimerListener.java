package app.callback;

import app.base.BaseView;

/**
 * 定时器监听器接口
 */
public interface TimerListener extends BaseView {
}
