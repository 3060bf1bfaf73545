package app.callback;

import app.base.BaseView;

/**
 * WiFi监听器接口
 */
public interface WifiListener extends BaseView {
}
