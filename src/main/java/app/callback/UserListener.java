package app.callback;

import app.base.BaseView;

/**
 * 用户监听器接口
 */
public interface UserListener extends BaseView {
}
