package app.callback;

import mvp.BaseView;

/**
 * 通知监听器接口
 */
public interface NotifyListener extends BaseView {
}
