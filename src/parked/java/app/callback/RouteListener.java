package app.callback;

import mvp.BaseView;

/**
 * 路由监听器接口
 */
public interface RouteListener extends BaseView {
}
