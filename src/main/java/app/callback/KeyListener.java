package app.callback;

import app.base.BaseView;

/**
 * 按键监听器接口
 */
public interface KeyListener extends BaseView {
}
