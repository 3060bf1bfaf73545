package app.callback;

import app.base.PresenterView;

/**
 * 图表监听器接口
 */
public interface ChartListener extends PresenterView {
}
