package app.callback;

import mvp.BaseView;

/**
 * 网络监听器接口
 */
public interface NetworkListener extends BaseView {
}
