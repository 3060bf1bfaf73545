package app.callback;

import mvp.BaseView;

/**
 * 消息监听器接口
 */
public interface MessageListener extends BaseView {
}
