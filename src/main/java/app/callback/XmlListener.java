package app.callback;

import app.base.BaseView;

/**
 * XML监听器接口
 */
public interface XmlListener extends BaseView {
}
