package app.callback;

import app.base.BaseView;

/**
 * 导航监听器接口
 */
public interface NavigationListener extends BaseView {
}
