package app.callback;

import app.base.BaseView;

/**
 * 地图监听器接口
 */
public interface MapListener extends BaseView {
}
