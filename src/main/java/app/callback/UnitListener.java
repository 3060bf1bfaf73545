package app.callback;

import app.base.BaseView;

/**
 * 单位监听器接口
 */
public interface UnitListener extends BaseView {
}
