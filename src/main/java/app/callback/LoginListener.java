package app.callback;

import app.base.BaseView;

/**
 * 登录监听器接口
 */
public interface LoginListener extends BaseView {
}
