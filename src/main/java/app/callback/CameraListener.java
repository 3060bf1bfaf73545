package app.callback;

import app.base.BaseView;

/**
 * 相机回调监听器
 */
public interface CameraListener extends BaseView {
}
