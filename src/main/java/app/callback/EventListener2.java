package app.callback;

import app.base.BaseView;

/**
 * 事件监听器2接口
 */
public interface EventListener2 extends BaseView {
}
