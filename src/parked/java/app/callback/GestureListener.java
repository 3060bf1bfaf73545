package app.callback;

import mvp.BaseView;

/**
 * 手势回调监听器
 */
public interface GestureListener extends BaseView {
}
