package app.callback;

import app.base.BaseView;

/**
 * 图片监听器接口
 */
public interface ImageListener extends BaseView {
}
