package app.callback;

import mvp.BaseView;

/**
 * 图片监听器接口
 */
public interface ImageListener extends BaseView {
}
