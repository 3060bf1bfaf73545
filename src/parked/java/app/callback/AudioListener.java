package app.callback;

import mvp.BaseView;

/**
 * 音频回调监听器
 */
public interface AudioListener extends BaseView {
}
