package app.callback;

import mvp.BaseView;

/**
 * 用户监听器接口
 */
public interface UserListener extends BaseView {
}
