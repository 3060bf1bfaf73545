package app.callback;

import app.base.BaseView;

/**
 * 日志监听器接口
 */
public interface LogListener extends BaseView {
}
