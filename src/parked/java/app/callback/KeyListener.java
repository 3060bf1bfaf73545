package app.callback;

import mvp.BaseView;

/**
 * 按键监听器接口
 */
public interface KeyListener extends BaseView {
}
