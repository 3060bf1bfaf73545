package app.callback;

import mvp.BaseView;

/**
 * 视频监听器接口
 */
public interface VideoListener extends BaseView {
}
