package app.callback;

import mvp.BaseView;

/**
 * WiFi监听器接口
 */
public interface WifiListener extends BaseView {
}
