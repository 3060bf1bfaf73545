package app.callback;

import mvp.BaseView;

/**
 * 在线监听器接口
 */
public interface OnlineListener extends BaseView {
}
