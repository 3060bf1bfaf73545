package app.callback;

import app.base.BaseView;

/**
 * 跳转监听器接口
 */
public interface JumpListener extends BaseView {
}
