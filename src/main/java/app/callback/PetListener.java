package app.callback;

import app.base.BaseView;

/**
 * 宠物监听器接口
 */
public interface PetListener extends BaseView {
}
