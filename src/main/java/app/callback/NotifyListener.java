package app.callback;

import app.base.BaseView;

/**
 * 通知监听器接口
 */
public interface NotifyListener extends BaseView {
}
