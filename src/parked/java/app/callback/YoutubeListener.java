package app.callback;

import mvp.BaseView;

/**
 * YouTube监听器接口
 */
public interface YoutubeListener extends BaseView {
}
