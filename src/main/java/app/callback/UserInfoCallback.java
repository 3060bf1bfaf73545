/*
 * View callback that delivers loaded user info as a ReminderEntity.
 */
package app.callback;

import app.device.model2.ReminderEntity;
import app.base.BaseView;

/**
 * 用户信息回调接口
 */
public interface UserInfoCallback extends BaseView {

    void onUserInfoLoaded(ReminderEntity reminderEntity);
}
