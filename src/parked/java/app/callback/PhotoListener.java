package app.callback;

import mvp.BaseView;

/**
 * 照片监听器接口
 */
public interface PhotoListener extends BaseView {
}
