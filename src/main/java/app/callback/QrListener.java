package app.callback;

import app.base.BaseView;

/**
 * 二维码监听器接口
 */
public interface QrListener extends BaseView {
}
