package app.callback;

import app.base.BaseView;

/**
 * 路由监听器接口
 */
public interface RouteListener extends BaseView {
}
