package app.callback;

import app.base.BaseView;

/**
 * 视频监听器接口
 */
public interface VideoListener extends BaseView {
}
