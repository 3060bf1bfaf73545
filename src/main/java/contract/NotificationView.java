package contract;

import app.base.BaseView;

/**
 * View of the notification list, driven by NotificationPresenter.
 */
public interface NotificationView extends BaseView {
}
