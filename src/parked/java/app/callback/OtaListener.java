package app.callback;

import mvp.BaseView;

/**
 * OTA监听器接口
 */
public interface OtaListener extends BaseView {
}
