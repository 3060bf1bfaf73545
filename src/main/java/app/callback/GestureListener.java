package app.callback;

import app.base.BaseView;

/**
 * 手势回调监听器
 */
public interface GestureListener extends BaseView {
}
