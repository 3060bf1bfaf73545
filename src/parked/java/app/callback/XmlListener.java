package app.callback;

import mvp.BaseView;

/**
 * XML监听器接口
 */
public interface XmlListener extends BaseView {
}
