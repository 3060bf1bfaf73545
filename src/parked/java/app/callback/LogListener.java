package app.callback;

import mvp.BaseView;

/**
 * 日志监听器接口
 */
public interface LogListener extends BaseView {
}
