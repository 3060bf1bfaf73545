package app.callback;

import app.base.BaseView;

/**
 * YouTube监听器接口
 */
public interface YoutubeListener extends BaseView {
}
