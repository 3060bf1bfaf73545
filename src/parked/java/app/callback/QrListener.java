package app.callback;

import mvp.BaseView;

/**
 * 二维码监听器接口
 */
public interface QrListener extends BaseView {
}
