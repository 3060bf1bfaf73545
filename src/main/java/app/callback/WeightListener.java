package app.callback;

import app.base.BaseView;

/**
 * 权重监听器接口
 */
public interface WeightListener extends BaseView {
}
