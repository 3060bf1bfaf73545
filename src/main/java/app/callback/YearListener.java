package app.callback;

import app.base.BaseView;

/**
 * 年份监听器接口
 */
public interface YearListener extends BaseView {
}
