package app.callback;

import app.base.BaseView;

/**
 * 定位监听器接口
 */
public interface LocationListener extends BaseView {
}
