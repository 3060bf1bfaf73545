package app.callback;

import mvp.BaseView;

/**
 * 登录监听器接口
 */
public interface LoginListener extends BaseView {
}
