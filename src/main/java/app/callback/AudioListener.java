package app.callback;

import app.base.BaseView;

/**
 * 音频回调监听器
 */
public interface AudioListener extends BaseView {
}
