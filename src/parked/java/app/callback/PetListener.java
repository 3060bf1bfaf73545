package app.callback;

import mvp.BaseView;

/**
 * 宠物监听器接口
 */
public interface PetListener extends BaseView {
}
