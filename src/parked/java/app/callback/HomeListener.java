package app.callback;

import mvp.BaseView;

/**
 * 主页回调监听器
 */
public interface HomeListener extends BaseView {
}
