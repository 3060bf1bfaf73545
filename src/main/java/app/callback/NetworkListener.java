package app.callback;

import app.base.BaseView;

/**
 * 网络监听器接口
 */
public interface NetworkListener extends BaseView {
}
