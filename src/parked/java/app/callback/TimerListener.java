package app.callback;

import mvp.BaseView;

/**
 * 定时器监听器接口
 */
public interface TimerListener extends BaseView {
}
