package com.oblenor.common.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;

/**
 * description: exception 事件
 **/

public interface ExceptionEvent extends EventBusSubscriber {

    /**
     * 有关http 异常时回调
     */
    void onHttpException(String errorMsg, boolean isLogout, Throwable throwable);

    /**
     * 有关mqtt 异常时回调
     */
    void onMqttException(String errorMsg, boolean isWrongLogin, Throwable throwable);

    /**
     * 有关ble 异常时回调
     */
    void onBleException(String error, boolean isConnectionLost, Throwable throwable);
}
