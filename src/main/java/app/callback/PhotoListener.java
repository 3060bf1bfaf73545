package app.callback;

import app.base.BaseView;

/**
 * 照片监听器接口
 */
public interface PhotoListener extends BaseView {
}
