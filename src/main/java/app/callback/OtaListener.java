package app.callback;

import app.base.BaseView;

/**
 * OTA监听器接口
 */
public interface OtaListener extends BaseView {
}
