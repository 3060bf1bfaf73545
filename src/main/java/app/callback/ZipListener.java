package app.callback;

import app.base.BaseView;

/**
 * Zip监听器接口
 */
public interface ZipListener extends BaseView {
}
