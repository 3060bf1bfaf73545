/*
 * View callbacks for orders: creation and query failures with their Throwable, a result with text
 * and a Bundle, a plain error message, a status change as an int, and the loaded order list.
 */
package app.callback;

import android.os.Bundle;

import app.device.model.Device;

import com.oblenor.common.entity.BaseEntity;

import java.util.List;

import app.base.BaseView;

/**
 * 订单回调接口
 */
public interface OrderCallback extends BaseView {

    void onOrderCreateFailed(Bundle bundle, BaseEntity baseEntity, Device device, Throwable error);

    void onOrderQueryFailed(Device device, Throwable error);

    void onOrderResult(Device device, BaseEntity baseEntity, String text, Bundle bundle);

    void onOrderError(Device device, String text);

    void onOrderStatusChanged(Device device, BaseEntity baseEntity, int status, Bundle bundle);

    /**
     * The list is a raw List, so its element type is not checked at compile time.
     */
    void onOrderListLoaded(List list);
}
