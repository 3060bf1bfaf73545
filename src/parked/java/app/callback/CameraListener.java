package app.callback;

import mvp.BaseView;

/**
 * 相机回调监听器
 */
public interface CameraListener extends BaseView {
}
