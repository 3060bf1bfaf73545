package app.callback;

import app.base.BaseView;

/**
 * 区域监听器接口
 */
public interface ZoneListener extends BaseView {
}
