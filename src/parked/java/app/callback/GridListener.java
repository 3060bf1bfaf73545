package app.callback;

import mvp.BaseView;

/**
 * 网格回调监听器
 */
public interface GridListener extends BaseView {
}
