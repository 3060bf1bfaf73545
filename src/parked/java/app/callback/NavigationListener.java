package app.callback;

import mvp.BaseView;

/**
 * 导航监听器接口
 */
public interface NavigationListener extends BaseView {
}
