package app.callback;

import app.base.BaseView;

/**
 * 主页回调监听器
 */
public interface HomeListener extends BaseView {
}
