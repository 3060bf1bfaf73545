package app.callback;

import app.base.BaseView;

/**
 * 网格回调监听器
 */
public interface GridListener extends BaseView {
}
