/*
 * View callback that delivers loaded product data as a ScheduleStatusInfo.
 */
package app.callback;

import app.device.model2.ScheduleStatusInfo;
import app.base.BaseView;

/**
 * 产品回调接口
 */
public interface ProductCallback extends BaseView {

    void onProductLoaded(ScheduleStatusInfo scheduleStatusInfo);
}
