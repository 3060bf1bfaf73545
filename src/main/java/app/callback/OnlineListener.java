package app.callback;

import app.base.BaseView;

/**
 * 在线监听器接口
 */
public interface OnlineListener extends BaseView {
}
