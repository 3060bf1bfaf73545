package app.callback;

import mvp.BaseView;

/**
 * 跳转监听器接口
 */
public interface JumpListener extends BaseView {
}
