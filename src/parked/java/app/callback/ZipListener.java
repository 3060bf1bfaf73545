package app.callback;

import mvp.BaseView;

/**
 * Zip监听器接口
 */
public interface ZipListener extends BaseView {
}
