package app.callback;

import app.base.BaseView;

/**
 * 消息监听器接口
 */
public interface MessageListener extends BaseView {
}
